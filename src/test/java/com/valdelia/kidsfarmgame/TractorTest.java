/*
 * Checks the tractor's animations and sound: idle shaking, driving off with toRightAnim and back
 * with fromLeftAnim, and which sound a tap plays. Animations come from Robolectric's record of
 * those started on tractorImage, so the checks compare counts or the one started last.
 */
package com.valdelia.kidsfarmgame;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotSame;
import static org.junit.Assert.assertSame;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.view.animation.Animation;

import com.bumptech.glide.Glide;

import org.junit.After;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.annotation.Config;
import org.robolectric.shadows.ShadowSoundPool;

import java.util.Collections;
import java.util.List;

@RunWith(RobolectricTestRunner.class)
@Config(qualifiers = "w360dp-h640dp-xxhdpi")
public class TractorTest {

    @After
    public void tearDownGlide() {
        Glide.tearDown();
    }

    /** The animations started on the tractor so far (Robolectric runs each to its end at once). */
    private static List<Animation> started(MainActivity a) {
        return shadowOf(a.tractorImage).getAnimations();
    }

    private static Animation last(MainActivity a) {
        return started(a).get(started(a).size() - 1);
    }

    private static int shakes(MainActivity a) {
        return Collections.frequency(started(a), a.shakeAnim);
    }

    @Test
    public void tractorDrivesOffAndBackWithItsSoundAndStopsShaking() {
        MainActivity a = GameDriver.launch();
        ShadowSoundPool effects = shadowOf(Globals.effectSoundPool);
        // Shakes keep being started while idle, so after 4 s at least one more must have been
        // started.
        int idle = shakes(a);
        GameDriver.wait(4000);
        assertTrue(shakes(a) > idle);

        GameDriver.tap(a, 607);
        assertSame(a.toRightAnim, last(a));
        assertEquals(1, effects.getResourcePlaybacks(R.raw._tractor).size());
        // The return starts between 2.9 s and 3 s after driving off, and after it no more shakes
        // are started within 8 s.
        GameDriver.wait(2900);
        assertSame(a.toRightAnim, last(a));
        GameDriver.wait(100);
        assertSame(a.fromLeftAnim, last(a));
        idle = shakes(a);
        GameDriver.wait(8000);
        assertEquals(idle, shakes(a));

        // After tap 4, the tap on 607 plays the combine harvester sound and not the tractor one.
        GameDriver.tap(a, 4);
        GameDriver.tap(a, 607);
        assertEquals(1, effects.getResourcePlaybacks(R.raw._combineharvester).size());
        assertEquals(1, effects.getResourcePlaybacks(R.raw._tractor).size());
    }

    @Test
    public void leavingAScreenCancelsTheReturnAndTheMenuGivesTheTractorSoundBack() {
        MainActivity a = GameDriver.launch();
        ShadowSoundPool effects = shadowOf(Globals.effectSoundPool);
        GameDriver.tap(a, 3);
        GameDriver.tap(a, 607);
        assertEquals(1, effects.getResourcePlaybacks(R.raw._tractor).size());
        GameDriver.tap(a, 602);
        // Leaving the screen during the drive-off means fromLeftAnim is not the last animation 3 s
        // later.
        GameDriver.wait(3000);
        assertNotSame(a.fromLeftAnim, last(a));

        GameDriver.tap(a, 4);
        GameDriver.tap(a, 602);
        GameDriver.wait(200);
        GameDriver.tap(a, 607);
        // After visiting tap 4's screen and going back to the menu, the tap plays the tractor
        // sound again and the harvester sound is never heard.
        assertEquals(2, effects.getResourcePlaybacks(R.raw._tractor).size());
        assertEquals(0, effects.getResourcePlaybacks(R.raw._combineharvester).size());
    }
}
