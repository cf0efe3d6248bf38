// Stand-in for the ad service (not the real SDK): it shows no ads and lets the game's ad code run.
package com.google.android.gms.ads;

public class AdError {
    private final String message;

    public AdError(String message) {
        this.message = message;
    }

    public String getMessage() {
        return message;
    }
}
