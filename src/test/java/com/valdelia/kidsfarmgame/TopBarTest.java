package com.valdelia.kidsfarmgame;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertNotSame;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.content.Context;
import android.view.View;

import com.bumptech.glide.Glide;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.annotation.Config;

import java.lang.reflect.Field;

@RunWith(RobolectricTestRunner.class)
@Config(qualifiers = "w360dp-h640dp-xxhdpi")
public class TopBarTest {

    static Field adField() throws Exception {
        Field f = MainActivity.class.getDeclaredField("interstitialAd");
        f.setAccessible(true);
        return f;
    }

    static void putScore(String key, int value) {
        Context c = RuntimeEnvironment.getApplication();
        c.getSharedPreferences("SCORE", Context.MODE_PRIVATE).edit().putInt(key, value).commit();
    }

    static int score(Context a, String key) {
        return a.getSharedPreferences("SCORE", Context.MODE_PRIVATE).getInt(key, -1);
    }

    static int icon(MainActivity a) {
        return shadowOf(a.volumeButton.getDrawable()).getCreatedFromResId();
    }

    @Before
    public void setUp() {
        MusicTest.registerSongs();
    }

    @After
    public void tearDown() {
        Glide.tearDown();
    }

    @Test
    public void homeReturnsToTheMenuThroughALoadedInterstitial() throws Exception {
        MainActivity a = MusicTest.ready(GameDriver.launch());
        Object ad = adField().get(a);
        assertNotNull(ad);
        GameDriver.tap(a, 5);
        GameDriver.tap(a, 602);
        assertEquals(View.GONE, a.mainMenu.getVisibility());
        GameDriver.wait(a.adShowDelay);
        assertEquals(View.VISIBLE, a.mainMenu.getVisibility());
        assertEquals(View.GONE, a.gridPage.getVisibility());
        assertNotNull(adField().get(a));
        assertNotSame(ad, adField().get(a));

        GameDriver.tap(a, 6);
        adField().set(a, null);
        GameDriver.tap(a, 602);
        assertEquals(0, a.currentScreen);
        assertEquals(View.VISIBLE, a.mainMenu.getVisibility());
    }

    @Test
    public void boughtGameAsksForNoInterstitial() throws Exception {
        putScore("BUY", 1);
        MainActivity a = MusicTest.ready(GameDriver.launch());
        assertNull(adField().get(a));
        GameDriver.tap(a, 3);
        GameDriver.tap(a, 602);
        assertEquals(View.VISIBLE, a.mainMenu.getVisibility());
        assertNull(adField().get(a));
    }

    @Test
    public void muteStopsAndRestartsTheScreensMusicAndIsKept() throws Exception {
        MainActivity a = MusicTest.ready(GameDriver.launch());
        GameDriver.tap(a, 5);
        GameDriver.tap(a, 605);
        assertEquals(R.drawable.mute, icon(a));
        assertEquals(1, score(a, "MUTE"));
        MusicTest.assertMusic(a, false, false);
        GameDriver.tap(a, 605);
        assertEquals(R.drawable.volume_on, icon(a));
        assertEquals(0, score(a, "MUTE"));
        MusicTest.assertMusic(a, false, true);

        GameDriver.tap(a, 602);
        GameDriver.wait(a.adShowDelay);
        GameDriver.tap(a, 2);
        GameDriver.tap(a, 605);
        GameDriver.tap(a, 605);
        MusicTest.assertMusic(a, false, false);
        GameDriver.tap(a, 605);

        MainActivity b = MusicTest.ready(GameDriver.launch());
        assertTrue(Globals.muted);
        assertEquals(R.drawable.mute, icon(b));
        MusicTest.assertMusic(b, false, false);
    }
}
