/*
 * Stand-in for the ad SDK's listener base. There is no ad network here. Callbacks: onAdLoaded and
 * onAdOpened; both do nothing by default.
 */
package com.google.android.gms.ads;

public abstract class AdListener {
    /** The ad has loaded. */
    public void onAdLoaded() {
    }

    /** The ad was opened (shown). */
    public void onAdOpened() {
    }
}
