/*
 * Checks which of MainActivity's two players runs on each screen: oldMacdonaldPlayer on the menu,
 * workMusicPlayer on some screens, and neither on the rest. Tests drive the activity through
 * GameDriver taps, back presses and the lifecycle controller, then compare both isPlaying flags;
 * setUp registers the songs before any launch.
 */
package com.valdelia.kidsfarmgame;

import static org.junit.Assert.assertTrue;

import com.bumptech.glide.Glide;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.annotation.Config;

@RunWith(RobolectricTestRunner.class)
@Config(qualifiers = "w360dp-h640dp-xxhdpi")
public class MusicTest {

    static void assertMusic(MainActivity a, boolean menu, boolean work) {
        assertTrue(menu == a.oldMacdonaldPlayer.isPlaying());
        assertTrue(work == a.workMusicPlayer.isPlaying());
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
    public void eachScreenPlaysItsOwnMusic() throws Exception {
        MainActivity a = GameDriver.ready(GameDriver.launch());
        assertMusic(a, true, false);
        // Each pair is a tap target and whether work music is expected (1) or no music at all (0),
        // so {5, 1} expects only workMusicPlayer after the tap.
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
        MainActivity a = GameDriver.ready(c.get());
        c.pause();
        assertMusic(a, false, false);
        c.resume();
        assertMusic(a, true, false);
        GameDriver.tap(a, 5);
        // Stopping on a work-music screen silences both players, and the restart must bring back
        // the work music rather than the menu song.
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
