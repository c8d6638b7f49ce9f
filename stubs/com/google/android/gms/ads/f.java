/*
 * Stand-in for the ad SDK's interstitial ad, under the obfuscated name the app uses. There is no
 * ad network here: a load reports the ad loaded to the listener at once, and show reports it
 * opened. As with the real SDK, a load needs the ad unit id set first.
 */
package com.google.android.gms.ads;

import android.content.Context;

public class f {
    private String adUnitId;
    private a_2 listener;

    public f(Context context) {
    }

    /** Sets the ad unit id. */
    public void a(String adUnitId) {
        this.adUnitId = adUnitId;
    }

    /** Sets the listener. */
    public void a(a_2 listener) {
        this.listener = listener;
    }

    /** Loads an ad. */
    public void a(b_2 request) {
        if (adUnitId == null) {
            throw new IllegalStateException("The ad unit id must be set before an ad is loaded.");
        }
        listener.a();
    }

    /** Shows the loaded ad. */
    public void a() {
        listener.c();
    }
}
