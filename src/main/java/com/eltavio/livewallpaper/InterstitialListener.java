package com.eltavio.livewallpaper;

import com.google.android.gms.ads.a_2;

/**
 * Ad listener tied to the settings screen's interstitial and ad timer.
 */
class InterstitialListener extends a_2 {
    final SettingsActivity activity;

    InterstitialListener(SettingsActivity activity) {
        this.activity = activity;
    }

    @Override
    public void a() {
        this.activity.interstitial.a();
    }

    @Override
    public void c() {
        // The one-minute wait in onResume counts from this time.
        this.activity.lastAdTime = System.currentTimeMillis();
    }
}
