/*
 * Stand-in for Play in-app review's ReviewManager (the real library is not served here): a
 * request always gets a ReviewInfo. As with the real prompt, the launch task is not yet complete
 * when it is returned: it completes once the flow has run (here on the main looper's next turn),
 * and nothing tells whether a review was written; the launch is written to the log.
 */
package com.google.android.play.core.review;

import android.app.Activity;
import android.os.Handler;
import android.os.Looper;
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
        new Handler(Looper.getMainLooper()).post(() -> task.setResult(null));
        return task;
    }
}
