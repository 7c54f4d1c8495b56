/*
 * An immutable trace record: a name, a message and the System.currentTimeMillis value taken at
 * construction, rendered by toString for the event queue dump.
 */
package com.jaldavel.zeussdk.trace;

public class MCTraceEvent {
    private final String name;
    private final String message;
    private final long timestamp;

    public MCTraceEvent(String name, String message) {
        this.name = name;
        this.message = message;
        this.timestamp = System.currentTimeMillis();
    }

    @Override
    public String toString() {
        return String.format("MCTraceEvent:{name:%s,message:%s,timestamp:%d}", this.name, this.message, this.timestamp);
    }
}
