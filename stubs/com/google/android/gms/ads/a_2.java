/*
 * Stand-in for the ad SDK's listener base, under the obfuscated name the app uses. There is no
 * ad network here. Callbacks: a() ad loaded, c() ad opened; both do nothing by default.
 */
package com.google.android.gms.ads;

public abstract class a_2 {
    /** The ad has loaded. */
    public void a() {
    }

    /** The ad was opened (shown). */
    public void c() {
    }
}
