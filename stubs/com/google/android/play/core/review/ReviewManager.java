/*
 * Stand-in for Play in-app review's ReviewManager (the real library is not served here): a
 * request always gets a ReviewInfo, and launching the flow completes at once. As with the real
 * prompt, nothing tells whether a review was written; the launch is written to the log.
 */
package com.google.android.play.core.review;

import android.app.Activity;
import android.util.Log;

import com.google.android.gms.tasks.Task;

public class ReviewManager {

    public Task<ReviewInfo> requestReviewFlow() {
        Task<ReviewInfo> task = new Task<>();
        task.setResult(new ReviewInfo());
        return task;
    }

    public Task<Void> launchReviewFlow(Activity activity, ReviewInfo reviewInfo) {
        Log.i("ReviewManager", "review flow launched over " + activity);
        Task<Void> task = new Task<>();
        task.setResult(null);
        return task;
    }
}
