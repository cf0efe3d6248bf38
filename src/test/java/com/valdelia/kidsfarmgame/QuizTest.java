/*
 * Checks the quiz screen: the spoken prompt, the delayed naming of the asked item, the four answer
 * boxes with their yes and no marks, and that going home drops a pending prompt. The quiz state is
 * read from Globals (the four answer indexes, correctIndex and quizItems), and the helpers map it
 * to a box number, that box's mark view and the SoundPool of the set quizItems came from. Time is
 * moved on with later, which waits one of the game's delays plus a frame.
 */
package com.valdelia.kidsfarmgame;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.graphics.Bitmap;
import android.graphics.Color;
import android.graphics.drawable.BitmapDrawable;
import android.media.SoundPool;
import android.os.Looper;
import android.view.View;
import android.widget.ImageView;

import com.bumptech.glide.Glide;

import org.junit.After;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.annotation.Config;
import org.robolectric.annotation.GraphicsMode;
import org.robolectric.shadows.ShadowSoundPool;

import java.util.HashSet;
import java.util.List;
import java.util.Set;

@RunWith(RobolectricTestRunner.class)
@GraphicsMode(GraphicsMode.Mode.NATIVE)
@Config(qualifiers = "w360dp-h640dp-xxhdpi")
public class QuizTest {

    @After
    public void tearDownGlide() {
        Glide.tearDown();
    }

    /** A delay of the game and a frame more (Robolectric moves the clock on for each frame it draws). */
    private static void later(int millis) {
        GameDriver.wait(millis + 50);
    }

    /**
     * There are three recordings each for wrong and for right answers, and plays sums over them,
     * so a check holds whichever one is picked.
     */
    private static final int[] NO = {R.raw._no_short, R.raw._no_2, R.raw._no_3};
    private static final int[] PRAISE = {R.raw._welldone, R.raw._great, R.raw._greatjob};

    private static int[] answers() {
        return new int[]{Globals.answerIndex1, Globals.answerIndex2, Globals.answerIndex3, Globals.answerIndex4};
    }

    private static int rightBox() {
        int[] answers = answers();
        // Returns the box 0 to 3 whose answer index equals correctIndex, or -1 if there is none;
        // the tests tap box k as 405 + k.
        for (int k = 0; k < 4; k++) if (answers[k] == Globals.correctIndex) return k;
        return -1;
    }

    private static ImageView mark(MainActivity a, int box) {
        return new ImageView[]{a.answerMark1, a.answerMark2, a.answerMark3, a.answerMark4}[box];
    }

    /** Whether Glide has put the green "yes" disc into the mark (and not the red "no"). */
    private static boolean showsYes(ImageView mark) throws InterruptedException {
        // Idles the main looper and sleeps for up to 500 rounds of 10 ms until Glide has set a
        // bitmap; if none arrives, the cast below fails.
        for (int i = 0; i < 500 && !(mark.getDrawable() instanceof BitmapDrawable); i++) {
            shadowOf(Looper.getMainLooper()).idle();
            Thread.sleep(10);
        }
        Bitmap b = ((BitmapDrawable) mark.getDrawable()).getBitmap();
        // Samples the horizontal centre, one sixth of the way down; in a 120x120 bitmap that is
        // pixel (60, 20).
        int disc = b.getPixel(b.getWidth() / 2, b.getHeight() / 6);
        return Color.green(disc) > Color.red(disc);
    }

    private static int plays(ShadowSoundPool pool, int[] resources) {
        int n = 0;
        for (int r : resources) n += pool.getResourcePlaybacks(r).size();
        return n;
    }

    private static SoundPool poolOf(List<GameItem> items) {
        // Compares list identity, not content, and any list other than foodItems or animalItems
        // maps to the vehicle pool.
        return items == Globals.foodItems ? Globals.foodSoundPool
                : items == Globals.animalItems ? Globals.animalSoundPool : Globals.vehicleSoundPool;
    }

    @Test
    public void askedItemIsNamedAndTheRightBoxPraisedAfterAWrongOne() throws Exception {
        MainActivity a = GameDriver.launch();
        ShadowSoundPool effects = shadowOf(Globals.effectSoundPool);
        GameDriver.tap(a, 6);

        assertEquals(View.VISIBLE, a.quizPage.getVisibility());
        assertEquals(1, effects.getResourcePlaybacks(R.raw._whichoneis).size());
        // The title stays empty until promptDelay has passed and only then shows the asked item's
        // name.
        assertEquals("", a.titleText.getText().toString());
        GameItem asked = Globals.quizItems.get(Globals.correctIndex);
        later(Globals.promptDelay);
        assertEquals(asked.name, a.titleText.getText().toString());
        assertTrue(shadowOf(poolOf(Globals.quizItems)).wasResourcePlayed(GameDriver.ownSound(a, asked.name)));

        int right = rightBox();
        int wrong = (right + 1) % 4;
        // A tap on the right box before answerDelay has passed shows no mark.
        GameDriver.tap(a, 405 + right);
        assertEquals(View.INVISIBLE, mark(a, right).getVisibility());
        later(Globals.answerDelay);

        GameDriver.tap(a, 405 + wrong);
        assertEquals(View.VISIBLE, mark(a, wrong).getVisibility());
        assertFalse(showsYes(mark(a, wrong)));
        assertEquals(1, plays(effects, NO));

        GameDriver.tap(a, 405 + right);
        assertEquals(View.VISIBLE, mark(a, right).getVisibility());
        assertTrue(showsYes(mark(a, right)));
        assertEquals(1, plays(effects, PRAISE));
        // Once the right answer is given, a further tap shows no mark and plays no sound, so the
        // total stays at two.
        GameDriver.tap(a, 405 + (right + 2) % 4);
        assertEquals(View.INVISIBLE, mark(a, (right + 2) % 4).getVisibility());
        assertEquals(2, plays(effects, NO) + plays(effects, PRAISE));

        // promptDelay after the praise the next question starts: the prompt is said a second time
        // and both marks are cleared, and one more promptDelay names the new item.
        later(Globals.promptDelay);
        assertEquals(2, effects.getResourcePlaybacks(R.raw._whichoneis).size());
        assertEquals(View.INVISIBLE, mark(a, right).getVisibility());
        assertEquals(View.INVISIBLE, mark(a, wrong).getVisibility());
        GameItem next = Globals.quizItems.get(Globals.correctIndex);
        later(Globals.promptDelay);
        assertEquals(next.name, a.titleText.getText().toString());
    }

    @Test
    public void everyQuestionOffersFourDifferentItemsAndSaysTheAskedOneFromItsSetsPool() {
        MainActivity a = GameDriver.launch();
        GameDriver.tap(a, 6);
        // Thirty rounds sample many random questions; each must offer four distinct indexes, one
        // of them correctIndex.
        for (int q = 0; q < 30; q++) {
            Set<Integer> distinct = new HashSet<>();
            for (int i : answers()) distinct.add(i);
            assertEquals(4, distinct.size());
            assertTrue(distinct.contains(Globals.correctIndex));
            GameItem asked = Globals.quizItems.get(Globals.correctIndex);
            ShadowSoundPool pool = shadowOf(poolOf(Globals.quizItems));
            int before = pool.getResourcePlaybacks(GameDriver.ownSound(a, asked.name)).size();
            later(Globals.promptDelay);
            // Both delays pass before the count is read, so the asked name must have been said
            // exactly once for this question.
            later(Globals.answerDelay);
            assertEquals(asked.name, before + 1, pool.getResourcePlaybacks(GameDriver.ownSound(a, asked.name)).size());
            GameDriver.tap(a, 405 + rightBox());
            later(Globals.promptDelay);
        }
    }

    @Test
    public void goingHomeBeforeThePromptDropsIt() {
        MainActivity a = GameDriver.launch();
        GameDriver.tap(a, 6);
        GameDriver.tap(a, 602);
        // The wait runs past both delays, so a prompt still pending would have set the title and
        // enabled answers; both must stay off.
        later(Globals.promptDelay + Globals.answerDelay);
        assertEquals(View.VISIBLE, a.mainMenu.getVisibility());
        assertEquals("", a.titleText.getText().toString());
        assertFalse(Globals.answersEnabled);
    }
}
