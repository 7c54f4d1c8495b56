/*
 * Stand-in for the Facebook SDK's ProfileTracker (the real SDK is not served here): the stand-in
 * tracks no profile changes, so stopping has nothing to stop.
 */
package com.facebook;

public abstract class ProfileTracker {

    public void stopTracking() {
    }
}
