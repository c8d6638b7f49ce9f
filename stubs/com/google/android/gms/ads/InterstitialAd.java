/*
 * Stand-in for the ad SDK's interstitial ad. There is no ad network here: a load reports the ad
 * loaded to the listener at once, and show reports it opened. As with the real SDK, a load needs
 * the ad unit id set first.
 */
package com.google.android.gms.ads;

import android.content.Context;

public class InterstitialAd {
    private String adUnitId;
    private AdListener listener;

    public InterstitialAd(Context context) {
    }

    public void setAdUnitId(String adUnitId) {
        this.adUnitId = adUnitId;
    }

    public void setAdListener(AdListener listener) {
        this.listener = listener;
    }

    public void loadAd(AdRequest request) {
        if (adUnitId == null) {
            throw new IllegalStateException("The ad unit id must be set before an ad is loaded.");
        }
        listener.onAdLoaded();
    }

    public void show() {
        listener.onAdOpened();
    }
}
