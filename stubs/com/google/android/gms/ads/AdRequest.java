// Stand-in for the ad service (not the real SDK): it shows no ads and lets the game's ad code run.
package com.google.android.gms.ads;

public final class AdRequest {
    public static final class Builder {
        public AdRequest build() {
            return new AdRequest();
        }
    }
}
