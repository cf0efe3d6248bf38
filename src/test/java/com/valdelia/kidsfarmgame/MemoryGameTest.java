/*
 * Plays the memory game opened by button 5, finding pairs by reading each tile's hidden picture
 * from the MemoryGame behind the tiles. A tile counts as open when its cell background is a
 * ColorDrawable of Globals.memoryColor. The first test checks mismatch timing, sounds and the
 * end-of-level dialog. The second solves all sixteen levels and checks each grid's size, its
 * pairing and its item set.
 */
package com.valdelia.kidsfarmgame;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertSame;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.graphics.drawable.ColorDrawable;
import android.graphics.drawable.Drawable;
import android.view.View;
import android.view.ViewGroup;

import com.bumptech.glide.Glide;

import org.junit.After;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.annotation.Config;
import org.robolectric.util.ReflectionHelpers;

import java.util.ArrayList;
import java.util.Collections;
import java.util.List;

@RunWith(RobolectricTestRunner.class)
@Config(qualifiers = "w360dp-h640dp-xxhdpi")
public class MemoryGameTest {

    @After
    public void tearDownGlide() {
        Glide.tearDown();
    }

    private static View tile(MainActivity a, int i) {
        return ((ViewGroup) a.itemGrid.getChildAt(i)).getChildAt(0);
    }

    /** The hidden picture of tile i, read from the game that the tile's touch listener belongs to. */
    private static int back(MainActivity a, int i) {
        // The touch listener is an inner class, so its this$0 field holds the MemoryGame. Tile i
        // is at row i / gridColumns, column i % gridColumns; with 2 columns, tile 3 is [1][1].
        MemoryGame game = ReflectionHelpers.getField(shadowOf(tile(a, 0)).getOnTouchListener(), "this$0");
        return game.memoryTiles[i / Globals.gridColumns][i % Globals.gridColumns].backImage;
    }

    private static boolean isOpen(MainActivity a, int i) {
        Drawable bg = a.itemGrid.getChildAt(i).getBackground();
        return bg instanceof ColorDrawable && ((ColorDrawable) bg).getColor() == a.getColor(Globals.memoryColor);
    }

    private static int partner(MainActivity a, int i) {
        for (int j = 0; j < a.itemGrid.getChildCount(); j++) if (j != i && back(a, j) == back(a, i)) return j;
        return -1;
    }

    private static void pick(MainActivity a, int first, int second) {
        // Each tap is followed by 500 ms so the flip and any check it posts have run.
        GameDriver.tap(tile(a, first));
        GameDriver.wait(500);
        GameDriver.tap(tile(a, second));
        GameDriver.wait(500);
    }

    private static String title(MainActivity a) {
        return a.titleText.getText().toString();
    }

    @Test
    public void firstLevelFindsPairsThenTheSecondLevelStarts() {
        MainActivity a = GameDriver.launch();
        // Each level takes the next of the three item sets after Globals.initialSoundSet, in the
        // order listed below.
        int set = (Globals.initialSoundSet + 1) % 3;
        GameDriver.tap(a, 5);

        assertEquals(View.VISIBLE, a.gridPage.getVisibility());
        assertEquals("Level 1", title(a));
        assertEquals(4, a.itemGrid.getChildCount());
        assertEquals(2, a.itemGrid.getColumnCount());
        assertSame(new Object[]{Globals.foodItems, Globals.animalItems, Globals.vehicleItems}[set], Globals.currentItems);
        int p = partner(a, 0);
        // Tiles 1, 2 and 3 sum to 6, so q is a wrong match for tile 0 and r the tile left; for
        // example, p = 3 gives q = 1 and r = 2.
        int q = p == 1 ? 2 : 1;
        int r = 6 - p - q;

        pick(a, 0, q);
        // The tap on r is ignored while the mismatch shows. 1.4 s after the second pick both tiles
        // are still open and r is closed, and by 1.8 s both have turned back.
        GameDriver.tap(tile(a, r));
        GameDriver.wait(900);
        assertTrue(isOpen(a, 0) && isOpen(a, q));
        assertFalse(isOpen(a, r));
        GameDriver.wait(400);
        assertFalse(isOpen(a, 0) || isOpen(a, q));
        GameDriver.wait(500);

        pick(a, 0, p);
        // Four flips, for 0 and q and then 0 and p; the tap on r played none.
        assertEquals(4, shadowOf(Globals.effectSoundPool).getResourcePlaybacks(R.raw._memory_flip).size());
        assertTrue(shadowOf(Globals.effectSoundPool).wasResourcePlayed(R.raw._memory_correct));
        GameDriver.wait(2000);
        assertTrue(isOpen(a, 0) && isOpen(a, p));
        assertFalse(a.memoryDialog.isShowing());
        // The dialog appears only with the last pair and is gone 3.1 s later, with level 2 started
        // and every tile closed.
        pick(a, q, r);
        assertTrue(a.memoryDialog.isShowing());
        assertTrue(shadowOf(Globals.effectSoundPool).wasResourcePlayed(R.raw._memory_success));
        GameDriver.wait(3100);
        assertFalse(a.memoryDialog.isShowing());
        assertEquals("Level 2", title(a));
        for (int i = 0; i < 4; i++) assertFalse(isOpen(a, i));
    }

    @Test
    public void sixteenLevelsGrowTheGridPairEveryTileCycleTheSetsThenOpenTheMenu() {
        MainActivity a = GameDriver.launch();
        List<List<GameItem>> sets = List.of(Globals.foodItems, Globals.animalItems, Globals.vehicleItems);
        int set = Globals.initialSoundSet;
        GameDriver.tap(a, 5);
        for (int level = 1; level <= 16; level++) {
            set = (set + 1) % 3;
            // Levels 1 to 4 are 2 by 2, 5 to 8 are 2 by 3, 9 to 12 are 3 by 4 and 13 to 16 are 4
            // by 4, given as columns by rows.
            int columns = level <= 8 ? 2 : level <= 12 ? 3 : 4;
            int rows = level <= 4 ? 2 : level <= 8 ? 3 : 4;
            assertEquals("Level " + level, title(a));
            assertEquals(columns, a.itemGrid.getColumnCount());
            assertEquals(columns * rows, a.itemGrid.getChildCount());
            List<Integer> backs = new ArrayList<>();
            for (int i = 0; i < columns * rows; i++) backs.add(back(a, i));
            for (int b : backs) {
                assertEquals(2, Collections.frequency(backs, b));
                assertTrue(sets.get(set).stream().anyMatch(item -> item.imageRes == b));
            }

            // Picks each unsolved tile with its partner and marks both done, so no pair is picked
            // twice.
            boolean[] done = new boolean[columns * rows];
            for (int i = 0; i < done.length; i++) {
                if (done[i]) continue;
                int p = partner(a, i);
                done[i] = done[p] = true;
                pick(a, i, p);
            }
            // Waits out the level dialog before the next level starts.
            GameDriver.wait(3100);
        }
        // After level 16 the game returns to the menu.
        assertEquals(View.VISIBLE, a.mainMenu.getVisibility());
        assertEquals(View.GONE, a.gridPage.getVisibility());
    }
}
