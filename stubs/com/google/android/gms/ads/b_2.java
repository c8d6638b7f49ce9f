/*
 * Stand-in for the ad SDK's ad request, under the obfuscated name the app uses. There is no ad
 * network here, so a request carries nothing.
 */
package com.google.android.gms.ads;

public final class b_2 {
    b_2() {
    }
}
