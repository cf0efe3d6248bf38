/*
 * Checks the top-bar taps: going home through the interstitial, no interstitial once BUY is set,
 * and mute kept across launches. The interstitial is read and replaced through reflection on
 * MainActivity's private interstitialAd field; InterstitialAd.load posts onAdLoaded to the main
 * looper, and show reports shown and then dismissed at once.
 */
package com.valdelia.kidsfarmgame;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertNotSame;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;

import android.view.View;

import com.bumptech.glide.Glide;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.annotation.Config;

import java.lang.reflect.Field;

@RunWith(RobolectricTestRunner.class)
@Config(qualifiers = "w360dp-h640dp-xxhdpi")
public class TopBarTest {

    static Field adField() throws Exception {
        // getDeclaredField finds only fields declared in MainActivity itself, and setAccessible
        // lets the tests read and overwrite this private field.
        Field f = MainActivity.class.getDeclaredField("interstitialAd");
        f.setAccessible(true);
        return f;
    }

    @Before
    public void setUp() {
        GameDriver.registerSongs();
    }

    @After
    public void tearDown() {
        Glide.tearDown();
    }

    @Test
    public void homeReturnsToTheMenuThroughALoadedInterstitial() throws Exception {
        MainActivity a = GameDriver.ready(GameDriver.launch());
        Object ad = adField().get(a);
        assertNotNull(ad);
        GameDriver.tap(a, 5);
        GameDriver.tap(a, 602);
        // The menu is still hidden right after the tap and appears only after adShowDelay, by
        // which time a new ad object has been loaded.
        assertEquals(View.GONE, a.mainMenu.getVisibility());
        GameDriver.wait(a.adShowDelay);
        assertEquals(View.VISIBLE, a.mainMenu.getVisibility());
        assertEquals(View.GONE, a.gridPage.getVisibility());
        assertNotNull(adField().get(a));
        assertNotSame(ad, adField().get(a));

        GameDriver.tap(a, 6);
        // With no loaded ad the tap must still return to the menu at once, with currentScreen 0.
        adField().set(a, null);
        GameDriver.tap(a, 602);
        assertEquals(0, a.currentScreen);
        assertEquals(View.VISIBLE, a.mainMenu.getVisibility());
    }

    @Test
    public void boughtGameAsksForNoInterstitial() throws Exception {
        // BUY is stored before the launch, so the activity starts with no ad and does not load one
        // when returning home.
        GameDriver.putScore("BUY", 1);
        MainActivity a = GameDriver.ready(GameDriver.launch());
        assertNull(adField().get(a));
        GameDriver.tap(a, 3);
        GameDriver.tap(a, 602);
        assertEquals(View.VISIBLE, a.mainMenu.getVisibility());
        assertNull(adField().get(a));
    }

    @Test
    public void muteStopsAndRestartsTheScreensMusicAndIsKept() throws Exception {
        MainActivity a = GameDriver.ready(GameDriver.launch());
        GameDriver.tap(a, 5);
        GameDriver.tap(a, 605);
        assertEquals(R.drawable.mute, GameDriver.picture(a.volumeButton));
        // MUTE is stored as 1 while muted and 0 after unmuting, and unmuting on a work-music
        // screen restarts that music.
        assertEquals(1, GameDriver.score(a, "MUTE"));
        MusicTest.assertMusic(a, false, false);
        GameDriver.tap(a, 605);
        assertEquals(R.drawable.volume_on, GameDriver.picture(a.volumeButton));
        assertEquals(0, GameDriver.score(a, "MUTE"));
        MusicTest.assertMusic(a, false, true);

        GameDriver.tap(a, 602);
        GameDriver.wait(a.adShowDelay);
        GameDriver.tap(a, 2);
        GameDriver.tap(a, 605);
        // Two toggles on a screen without music leave both players off; the third tap leaves the
        // game muted for the next launch.
        GameDriver.tap(a, 605);
        MusicTest.assertMusic(a, false, false);
        GameDriver.tap(a, 605);

        MainActivity b = GameDriver.ready(GameDriver.launch());
        assertTrue(Globals.muted);
        assertEquals(R.drawable.mute, GameDriver.picture(b.volumeButton));
        MusicTest.assertMusic(b, false, false);
    }
}
