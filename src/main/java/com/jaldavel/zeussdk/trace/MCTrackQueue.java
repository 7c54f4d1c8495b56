/*
 * Keeps a process-wide queue of recent trace events, oldest first, and renders it as one string
 * for Crashlytics messages.
 */
package com.jaldavel.zeussdk.trace;

import java.util.ArrayDeque;
import java.util.Iterator;
import java.util.Queue;

public class MCTrackQueue {
    private static final int SIZE = 50;
    private static Queue<MCTraceEvent> queue = new ArrayDeque<>();

    public static void pushEvent(MCTraceEvent event) {
        // Removal starts only once size exceeds 50, so the queue settles at 51 events: at size 51
        // one is dropped, then the new event is added.
        if (queue.size() > SIZE) {
            queue.remove();
        }
        queue.add(event);
    }

    public static String getMessages() {
        StringBuffer sb = new StringBuffer();
        sb.append("size:").append(queue.size());
        if (queue.size() > 0) {
            sb.append(",");
            Iterator<MCTraceEvent> iterator = queue.iterator();
            while (iterator.hasNext()) {
                MCTraceEvent next = iterator.next();
                sb.append(next.toString()).append("|");
            }
            // Removes the last "|" so that it separates events instead of ending the string.
            sb.deleteCharAt(sb.length() - 1);
            return sb.toString();
        }
        // An empty queue yields an empty string, not "size:0".
        return "";
    }
}
