// Stand-in for the ad service (not the real SDK): it shows no ads and lets the game's ad code run.
package com.google.android.gms.ads;

public class LoadAdError extends AdError {
    public LoadAdError(String message) {
        super(message);
    }
}
