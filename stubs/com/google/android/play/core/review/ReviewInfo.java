/* Stand-in for the store's in-app review API (play:core is not served): a plain replacement written from the app's calls. */
package com.google.android.play.core.review;

public final class ReviewInfo {
}
