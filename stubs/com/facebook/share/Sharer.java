/*
 * Stand-in for Facebook Share's Sharer (the real SDK is not served here): the result type of a
 * share.
 */
package com.facebook.share;

public interface Sharer {

    final class Result {
    }
}
