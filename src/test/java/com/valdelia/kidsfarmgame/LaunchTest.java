/*
 * Launches the game once and checks its start: only the main menu shows, the tractor has the width
 * held in Globals, the mill runs rotateAnim, and PLAY_COUNT in SCORE has become 1.
 */
package com.valdelia.kidsfarmgame;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertSame;

import android.content.Context;
import android.view.View;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

@RunWith(RobolectricTestRunner.class)
public class LaunchTest {

    @Test
    public void launchOpensTheMenuAndCountsThePlay() {
        MainActivity activity = GameDriver.launch();

        assertEquals(View.VISIBLE, activity.mainMenu.getVisibility());
        for (View page : new View[]{activity.topBar, activity.playPage, activity.quizPage, activity.gridPage,
                activity.drawingPage, activity.coloringGrid}) {
            assertEquals(View.GONE, page.getVisibility());
        }
        assertEquals(Globals.tractorWidth, activity.tractorImage.getLayoutParams().width);
        assertSame(activity.rotateAnim, activity.millImage.getAnimation());
        // The preferences start empty, so one launch counts exactly one play.
        assertEquals(1, activity.getSharedPreferences("SCORE", Context.MODE_PRIVATE).getInt("PLAY_COUNT", 0));
    }
}
