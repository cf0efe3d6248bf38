// Stand-in for the ad service (not the real SDK): it shows no ads and lets the game's ad code run.
package com.google.android.gms.ads;

public final class AdSize {
    /** The smart banner: full width, height chosen by the screen. */
    public static final AdSize SMART_BANNER = new AdSize();
}
