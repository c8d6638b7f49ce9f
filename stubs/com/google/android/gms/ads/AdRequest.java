/*
 * Stand-in for the ad SDK's ad request and its builder. There is no ad network here, so a request
 * carries nothing.
 */
package com.google.android.gms.ads;

public final class AdRequest {
    AdRequest() {
    }

    public static final class Builder {
        /** Builds the request. */
        public AdRequest build() {
            return new AdRequest();
        }
    }
}
