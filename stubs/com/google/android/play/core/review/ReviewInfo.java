/*
 * Stand-in for Play in-app review's ReviewInfo: the ticket a review request hands out for one
 * launch of the review flow.
 */
package com.google.android.play.core.review;

public final class ReviewInfo {
}
