/*
 * Checks what the back key does on the game screens and on the menu. From a screen it returns to
 * the menu, and from the colouring grid it returns to the drawing page. On the menu it opens and
 * closes the exit dialog, or, with BUY stored, offers the rating dialog once or closes the game.
 * Each test first waits in GameDriver.ready until the exit dialog exists.
 */
package com.valdelia.kidsfarmgame;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertTrue;

import android.view.View;
import android.widget.ImageView;

import com.bumptech.glide.Glide;

import org.junit.After;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.annotation.Config;

@RunWith(RobolectricTestRunner.class)
@Config(qualifiers = "w360dp-h640dp-xxhdpi")
public class BackTest {

    @After
    public void tearDown() {
        // Glide keeps a process-wide instance; tearing it down after each test gives the next
        // launch a fresh one.
        Glide.tearDown();
    }

    @Test
    public void backLeadsFromEachScreenToTheMenuAndFromTheGridToDrawing() throws Exception {
        MainActivity a = GameDriver.ready(GameDriver.launch());
        // Each of these buttons opens a screen; after back and a pause of adShowDelay the game
        // must be on screen 0 with the menu shown again.
        for (int button : new int[]{2, 6, 5, 7}) {
            GameDriver.tap(a, button);
            a.onBackPressed();
            GameDriver.wait(a.adShowDelay);
            assertEquals(0, a.currentScreen);
            assertEquals(View.VISIBLE, a.mainMenu.getVisibility());
        }
        GameDriver.tap(a, 7);
        // Button 7 opens the drawing page and 509 its colouring grid, so back must step to screen
        // 4 and not to the menu.
        GameDriver.tap(a, 509);
        assertEquals(View.VISIBLE, a.coloringGrid.getVisibility());
        a.onBackPressed();
        GameDriver.wait(a.adShowDelay);
        assertEquals(4, a.currentScreen);
        assertEquals(View.VISIBLE, a.drawingPage.getVisibility());
        assertEquals(View.GONE, a.coloringGrid.getVisibility());
    }

    @Test
    public void backOnTheMenuOpensAndClosesTheExitDialog() throws Exception {
        MainActivity a = GameDriver.ready(GameDriver.launch());
        a.onBackPressed();
        assertTrue(a.exitDialog.isShowing());
        // Views 101 to 103 of the exit dialog must each show a drawable.
        for (int id = 101; id <= 103; id++) assertNotNull(((ImageView) a.exitDialog.findViewById(id)).getDrawable());
        a.onBackPressed();
        assertFalse(a.exitDialog.isShowing());
        assertFalse(a.isFinishing());
    }

    @Test
    public void withAdsOffBackOffersTheRatingOnceThenCloses() throws Exception {
        GameDriver.putScore("BUY", 1);
        // The launch counts one more play on top of this stored 1.
        GameDriver.putScore("PLAY_COUNT", 1);
        MainActivity a = GameDriver.ready(GameDriver.launch());
        a.onBackPressed();
        assertTrue(a.ratingDialog.isShowing());
        assertFalse(a.exitDialog.isShowing());
        a.ratingDialog.onBackPressed();
        assertFalse(a.ratingDialog.isShowing());
        a.onBackPressed();
        assertTrue(a.isFinishing());
    }

    @Test
    public void withAdsOffBackClosesTheGameBeforeTheSecondPlay() throws Exception {
        GameDriver.putScore("BUY", 1);
        MainActivity a = GameDriver.ready(GameDriver.launch());
        a.onBackPressed();
        assertFalse(a.ratingDialog.isShowing());
        assertTrue(a.isFinishing());
    }
}
