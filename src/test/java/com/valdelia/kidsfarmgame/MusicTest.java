package com.valdelia.kidsfarmgame;

import static org.junit.Assert.assertTrue;

import android.content.Context;

import com.bumptech.glide.Glide;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.annotation.Config;
import org.robolectric.shadows.ShadowMediaPlayer;
import org.robolectric.shadows.util.DataSource;

@RunWith(RobolectricTestRunner.class)
@Config(qualifiers = "w360dp-h640dp-xxhdpi")
public class MusicTest {

    /** Lets MediaPlayer.create make the two music players (Robolectric knows no media otherwise). */
    static void registerSongs() {
        Context c = RuntimeEnvironment.getApplication();
        for (int song : new int[]{R.raw._oldmacdonald, R.raw._offtheworkwego}) {
            ShadowMediaPlayer.addMediaInfo(DataSource.toDataSource("android.resource://" + c.getPackageName() + "/" + song),
                    new ShadowMediaPlayer.MediaInfo(600000, 0));
        }
    }

    /** Holds the test until StoreLinks has made the exit dialog, so its thread ends within the test. */
    static MainActivity ready(MainActivity a) throws InterruptedException {
        for (int i = 0; a.exitDialog == null && i < 1000; i++) {
            Thread.sleep(10);
            GameDriver.wait(0);
        }
        assertTrue(a.exitDialog != null);
        return a;
    }

    static void assertMusic(MainActivity a, boolean menu, boolean work) {
        assertTrue(menu == a.oldMacdonaldPlayer.isPlaying());
        assertTrue(work == a.workMusicPlayer.isPlaying());
    }

    @Before
    public void setUp() {
        registerSongs();
    }

    @After
    public void tearDown() {
        Glide.tearDown();
    }

    @Test
    public void eachScreenPlaysItsOwnMusic() throws Exception {
        MainActivity a = ready(GameDriver.launch());
        assertMusic(a, true, false);
        int[][] screens = {{2, 0}, {5, 1}, {6, 1}, {7, 1}};
        for (int[] s : screens) {
            GameDriver.tap(a, s[0]);
            assertMusic(a, false, s[1] == 1);
            a.onBackPressed();
            GameDriver.wait(a.adShowDelay);
            assertMusic(a, true, false);
        }
    }

    @Test
    public void musicPausesWithTheActivityAndResumesForTheScreen() throws Exception {
        ActivityController<MainActivity> c = Robolectric.buildActivity(MainActivity.class).setup();
        MainActivity a = ready(c.get());
        c.pause();
        assertMusic(a, false, false);
        c.resume();
        assertMusic(a, true, false);
        GameDriver.tap(a, 5);
        c.pause().stop();
        assertMusic(a, false, false);
        c.restart().resume();
        assertMusic(a, false, true);
        a.onBackPressed();
        GameDriver.wait(a.adShowDelay);
        GameDriver.tap(a, 2);
        c.pause().stop().restart().resume();
        assertMusic(a, false, false);
    }
}
