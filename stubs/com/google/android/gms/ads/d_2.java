/*
 * Stand-in for the ad SDK's request builder, under the obfuscated name the app uses.
 */
package com.google.android.gms.ads;

public final class d_2 {
    /** Builds the request. */
    public b_2 a() {
        return new b_2();
    }
}
