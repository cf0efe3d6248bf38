/*
 * Checks the picture-card pages: each card's title, its spoken name in its set's SoundPool, the
 * optional effect behind the bell and the picture, the prev and next buttons, and the tractor
 * picture and width for each set. Sounds are read from Robolectric's ShadowSoundPool, often as a
 * count before and after one action so that earlier plays don't matter. Every page change goes
 * through settle so the pager's smooth scroll actually lands on the next card.
 */
package com.valdelia.kidsfarmgame;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.media.SoundPool;
import android.view.MotionEvent;
import android.view.View;

import com.bumptech.glide.Glide;

import org.junit.After;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.annotation.Config;
import org.robolectric.shadows.ShadowSoundPool;

import java.util.List;

@RunWith(RobolectricTestRunner.class)
@Config(qualifiers = "w360dp-h640dp-xxhdpi")
public class PictureCardsTest {

    @After
    public void tearDownGlide() {
        Glide.tearDown();
    }

    /** The effect a tap on the picture plays, 0 for none (the effects are the "_name" recordings). */
    private static int effectSound(MainActivity a, String name) {
        // Lowercases the name, removes spaces and applies one rename before adding the underscore;
        // for example "Crop Duster" becomes "cropduster", then "cropplane", and is looked up as
        // "_cropplane".
        return GameDriver.raw(a, "_" + name.toLowerCase().replace(" ", "").replace("cropduster", "cropplane"));
    }

    /** Lets the pager's smooth scroll run its frames (Robolectric draws none, so computeScroll is called here). */
    private static void settle(MainActivity a) {
        // Fifty rounds of 20 ms move the clock by about a second, and computeScroll after each
        // step lets the scroll advance.
        for (int i = 0; i < 50; i++) {
            GameDriver.wait(20);
            a.playPager.computeScroll();
        }
    }

    @Test
    public void foodCardsShowAndSayTheirItemsPageByPage() {
        MainActivity a = GameDriver.launch();
        GameDriver.tap(a, 2);
        GameDriver.wait(500);
        ShadowSoundPool food = shadowOf(Globals.foodSoundPool);

        assertEquals(View.VISIBLE, a.playPage.getVisibility());
        assertEquals("Egg", a.titleText.getText().toString());
        assertEquals(1, food.getResourcePlaybacks(R.raw.egg).size());
        assertEquals(View.GONE, a.prevButton.getVisibility());
        assertEquals(View.VISIBLE, a.nextButton.getVisibility());
        assertEquals(View.INVISIBLE, a.bellButton.getVisibility());
        assertEquals(R.drawable.tractor_food, GameDriver.picture(a.tractorImage));
        assertEquals(Globals.wideTractorWidth, a.tractorImage.getLayoutParams().width);

        GameDriver.tap(a, 203);
        settle(a);
        assertEquals("Milk", a.titleText.getText().toString());
        assertTrue(food.wasResourcePlayed(R.raw.milk));
        assertEquals(View.VISIBLE, a.prevButton.getVisibility());

        // Tap 204 says the current card again without moving, so milk now has two plays.
        GameDriver.tap(a, 204);
        assertEquals(2, food.getResourcePlaybacks(R.raw.milk).size());

        // Going back to the first card says its name again on arrival, which gives egg its second
        // play.
        GameDriver.tap(a, 202);
        settle(a);
        assertEquals("Egg", a.titleText.getText().toString());
        assertEquals(2, food.getResourcePlaybacks(R.raw.egg).size());
        assertEquals(View.GONE, a.prevButton.getVisibility());
    }

    @Test
    public void everyCardSaysItsOwnNameAndSoundAndItsPictureItsEffect() {
        MainActivity a = GameDriver.launch();
        SoundPool[] pools = {Globals.foodSoundPool, Globals.animalSoundPool, Globals.vehicleSoundPool};
        int[] tractors = {R.drawable.tractor_food, R.drawable.tractor_animals, R.drawable.tractor_vehicles};
        int[] widths = {Globals.wideTractorWidth, Globals.tractorWidth, Globals.wideTractorWidth};
        // Walks the three sets in order: tap 2 + set opens a set, and set indexes the matching
        // pool, tractor picture and width.
        for (int set = 0; set < 3; set++) {
            GameDriver.tap(a, 2 + set);
            GameDriver.wait(500);
            assertEquals(tractors[set], GameDriver.picture(a.tractorImage));
            assertEquals(widths[set], a.tractorImage.getLayoutParams().width);
            ShadowSoundPool pool = shadowOf(pools[set]);
            List<GameItem> items = Globals.currentItems;
            for (int i = 0; i < items.size(); i++) {
                String name = items.get(i).name;
                assertEquals(name, a.titleText.getText().toString());
                // Each card's own name must have been said exactly once by the time it is shown.
                assertEquals(name, 1, pool.getResourcePlaybacks(GameDriver.ownSound(a, name)).size());
                int effect = effectSound(a, name);
                assertEquals(name, effect != 0 ? View.VISIBLE : View.INVISIBLE, a.bellButton.getVisibility());
                int before = pool.getResourcePlaybacks(effect).size();
                // A down and an up at the pager's centre act as a tap on the picture; when the
                // card has an effect its count must rise by exactly one, otherwise nothing is
                // checked.
                GameDriver.touch(a.playPager, MotionEvent.ACTION_DOWN, a.playPager.getWidth() / 2f, a.playPager.getHeight() / 2f);
                GameDriver.touch(a.playPager, MotionEvent.ACTION_UP, a.playPager.getWidth() / 2f, a.playPager.getHeight() / 2f);
                if (effect != 0) assertEquals(name, before + 1, pool.getResourcePlaybacks(effect).size());
                assertEquals(name, i < items.size() - 1 ? View.VISIBLE : View.GONE, a.nextButton.getVisibility());
                GameDriver.tap(a, 203);
                settle(a);
            }
            GameDriver.tap(a, 602);
            GameDriver.wait(200);
        }
    }

    @Test
    public void anItemNamedByAnEqualStringStillGetsItsOwnSoundAndBell() {
        MainActivity a = GameDriver.launch();
        int[][] items = {{R.string.apple, R.raw.apple}, {R.string.cow, R.raw.cow}, {R.string.tractor, R.raw.tractor}};
        SoundPool[] pools = {Globals.foodSoundPool, Globals.animalSoundPool, Globals.vehicleSoundPool};
        for (int type = 1; type <= 3; type++) {
            // new String gives a name equal to the resource string but a different object, so the
            // sound and bell must come from the content of the name; type 1 to 3 selects the food,
            // animal and vehicle pools in that order.
            GameItem item = new GameItem(new String(a.getString(items[type - 1][0])), 0, type, a);
            pools[type - 1].play(item.soundId, 1, 1, 0, 0, 1);
            assertTrue(shadowOf(pools[type - 1]).wasResourcePlayed(items[type - 1][1]));
            a.updateBell(item);
            // Apple (type 1) expects no bell, while cow and tractor expect it visible.
            assertEquals(type == 1 ? View.INVISIBLE : View.VISIBLE, a.bellButton.getVisibility());
        }
    }
}
