/*
 * Stand-in for Play in-app review's ReviewManagerFactory (the real library is not served here).
 */
package com.google.android.play.core.review;

import android.content.Context;

public class ReviewManagerFactory {

    public static ReviewManager create(Context context) {
        return new ReviewManager();
    }
}
