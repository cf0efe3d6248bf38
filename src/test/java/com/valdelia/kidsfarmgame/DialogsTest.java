/*
 * Drives the rating dialog and the exit dialog through their buttons. It checks what each choice
 * stores in the SCORE and CHOICE preferences, whether the store page opens and when the game
 * closes. ratingOpen reaches the rating dialog by storing BUY and a play count before launch and
 * then pressing back on the menu.
 */
package com.valdelia.kidsfarmgame;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Dialog;
import android.content.Context;
import android.content.Intent;
import android.view.MotionEvent;
import android.view.View;
import android.widget.TextView;

import com.bumptech.glide.Glide;

import org.junit.After;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.annotation.Config;
import org.robolectric.shadows.ShadowToast;

@RunWith(RobolectricTestRunner.class)
@Config(qualifiers = "w360dp-h640dp-xxhdpi")
public class DialogsTest {

    @After
    public void tearDown() {
        Glide.tearDown();
    }

    /** A finger on a dialog view: the lift arrives only while the dialog is still up. */
    static void press(Dialog d, int id) {
        View v = d.findViewById(id);
        GameDriver.touch(v, MotionEvent.ACTION_DOWN, 1, 1);
        if (d.isShowing()) GameDriver.touch(v, MotionEvent.ACTION_UP, 1, 1);
        // Runs whatever the press posted to the main looper before the caller checks the result.
        GameDriver.wait(0);
    }

    static MainActivity ratingOpen() throws Exception {
        GameDriver.putScore("BUY", 1);
        // A play count already stored by an earlier launch in the same test is kept, so repeated
        // calls do not reset it.
        if (GameDriver.score(RuntimeEnvironment.getApplication(), "PLAY_COUNT") < 1) GameDriver.putScore("PLAY_COUNT", 1);
        MainActivity a = GameDriver.ready(GameDriver.launch());
        a.onBackPressed();
        assertTrue(a.ratingDialog.isShowing());
        return a;
    }

    static void assertStoreOpened(MainActivity a) {
        Intent i = shadowOf(a).getNextStartedActivity();
        assertEquals(Intent.ACTION_VIEW, i.getAction());
        // The link StoreLinks builds from the details prefix and the package name.
        assertEquals("market://details?id=com.valdelia.kidsfarmgame", i.getDataString());
    }

    static int star(MainActivity a, int id) {
        return GameDriver.picture(a.ratingDialog.findViewById(id));
    }

    @Test
    public void ratingYesNeedsAStarAndTopStarsOpenTheStore() throws Exception {
        MainActivity a = ratingOpen();
        // Yes with no star chosen leaves the dialog up and RATE_TYPE unset, so score returns its
        // -1 default.
        press(a.ratingDialog, 608);
        assertTrue(a.ratingDialog.isShowing());
        assertEquals(-1, GameDriver.score(a, "RATE_TYPE"));
        for (int k : new int[]{5, 1, 2, 3, 4}) {
            // Star k is view 602 + k, and choosing it lights stars 1 to k. For example, k = 2
            // lights 603 and 604 and leaves 605 to 607 grey. Starting with 5 checks that a lower
            // choice greys stars again.
            press(a.ratingDialog, 602 + k);
            for (int id = 603; id <= 607; id++) {
                assertEquals(id - 602 <= k ? R.drawable.star_yellow : R.drawable.star_gray, star(a, id));
            }
        }
        press(a.ratingDialog, 608);
        assertFalse(a.ratingDialog.isShowing());
        assertEquals(2, GameDriver.score(a, "RATE_TYPE"));
        assertStoreOpened(a);
        // Only one activity start was queued, so the store opened once.
        assertNull(shadowOf(a).getNextStartedActivity());
    }

    @Test
    public void ratingYesWithFewStarsThanksWithAToast() throws Exception {
        MainActivity a = ratingOpen();
        // View 605 is the third star; with three stars, yes stores RATE_TYPE 2 but thanks with a
        // toast instead of opening the store.
        press(a.ratingDialog, 605);
        press(a.ratingDialog, 608);
        assertEquals(2, GameDriver.score(a, "RATE_TYPE"));
        assertNull(shadowOf(a).getNextStartedActivity());
        TextView text = ShadowToast.getLatestToast().getView().findViewById(R.id.text);
        assertEquals(a.getString(R.string.successful), text.getText().toString());
    }

    @Test
    public void ratingLaterAsksAgainOnALaterLaunchAndNoStopsIt() throws Exception {
        MainActivity a = ratingOpen();
        press(a.ratingDialog, 609);
        assertFalse(a.ratingDialog.isShowing());
        // Later stores 0 and the next launch asks again; no stores 1 and the launch after that
        // closes on back without the dialog.
        assertEquals(0, GameDriver.score(a, "RATE_TYPE"));
        MainActivity b = ratingOpen();
        press(b.ratingDialog, 610);
        assertEquals(1, GameDriver.score(b, "RATE_TYPE"));
        MainActivity c = GameDriver.ready(GameDriver.launch());
        c.onBackPressed();
        assertTrue(c.isFinishing());
    }

    @Test
    public void exitDialogButtonsCloseTheGame() throws Exception {
        Context c = RuntimeEnvironment.getApplication();
        for (int id : new int[]{101, 102, 103}) {
            // CHOICE is cleared before each launch so NO_COUNT and CHOICE_TYPE are checked from
            // zero for every button.
            c.getSharedPreferences("CHOICE", Context.MODE_PRIVATE).edit().clear().commit();
            MainActivity a = GameDriver.ready(GameDriver.launch());
            a.onBackPressed();
            GameDriver.tap(a.exitDialog.findViewById(id));
            GameDriver.wait(0);
            assertTrue(a.isFinishing());
            // Button 101 counts a refusal and starts nothing; 102 and 103 store CHOICE_TYPE 1 and
            // open the store page.
            if (id == 101) {
                assertEquals(1, c.getSharedPreferences("CHOICE", Context.MODE_PRIVATE).getInt("NO_COUNT", 0));
                assertNull(shadowOf(a).getNextStartedActivity());
            } else {
                assertEquals(1, c.getSharedPreferences("CHOICE", Context.MODE_PRIVATE).getInt("CHOICE_TYPE", 0));
                assertStoreOpened(a);
            }
        }
    }
}
