/*
 * Shows the settings screen's interstitial ad as soon as it loads, and records when it opens so
 * that SettingsActivity can space out later requests.
 */
package com.eltavio.livewallpaper;

import com.google.android.gms.ads.AdListener;

class InterstitialListener extends AdListener {
    final SettingsActivity activity;

    InterstitialListener(SettingsActivity activity) {
        this.activity = activity;
    }

    @Override
    public void onAdLoaded() {
        this.activity.interstitial.show();
    }

    @Override
    public void onAdOpened() {
        this.activity.lastAdTime = System.currentTimeMillis();
    }
}
