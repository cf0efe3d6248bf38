package com.valdelia.kidsfarmgame;

import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.content.Context;
import android.os.Looper;
import android.os.SystemClock;
import android.view.MotionEvent;
import android.view.View;
import android.widget.ImageView;

import org.robolectric.Robolectric;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowMediaPlayer;
import org.robolectric.shadows.util.DataSource;

import java.time.Duration;

/**
 * Drives the game as a child would: launches MainActivity, touches views and lets time pass.
 */
class GameDriver {

    static MainActivity launch() {
        return Robolectric.buildActivity(MainActivity.class).setup().get();
    }

    /** A finger press and lift on the view with this id. */
    static void tap(MainActivity activity, int id) {
        tap(activity.findViewById(id));
    }

    static void tap(View view) {
        touch(view, MotionEvent.ACTION_DOWN, 1, 1);
        touch(view, MotionEvent.ACTION_UP, 1, 1);
    }

    static void touch(View view, int action, float x, float y) {
        long now = SystemClock.uptimeMillis();
        MotionEvent event = MotionEvent.obtain(now, now, action, x, y, 0);
        view.dispatchTouchEvent(event);
        event.recycle();
    }

    static void wait(int millis) {
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(millis));
    }

    /** Holds the test until StoreLinks has made the exit dialog, so its thread ends within the test. */
    static MainActivity ready(MainActivity a) throws InterruptedException {
        for (int i = 0; a.exitDialog == null && i < 1000; i++) {
            Thread.sleep(10);
            wait(0);
        }
        assertTrue(a.exitDialog != null);
        return a;
    }

    /** Lets MediaPlayer.create make the two music players (Robolectric knows no media otherwise). */
    static void registerSongs() {
        Context c = RuntimeEnvironment.getApplication();
        for (int song : new int[]{R.raw._oldmacdonald, R.raw._offtheworkwego}) {
            ShadowMediaPlayer.addMediaInfo(DataSource.toDataSource("android.resource://" + c.getPackageName() + "/" + song),
                    new ShadowMediaPlayer.MediaInfo(600000, 0));
        }
    }

    static void putScore(String key, int value) {
        Context c = RuntimeEnvironment.getApplication();
        c.getSharedPreferences("SCORE", Context.MODE_PRIVATE).edit().putInt(key, value).commit();
    }

    static int score(Context a, String key) {
        return a.getSharedPreferences("SCORE", Context.MODE_PRIVATE).getInt(key, -1);
    }

    /** The drawable resource an ImageView shows. */
    static int picture(View image) {
        return shadowOf(((ImageView) image).getDrawable()).getCreatedFromResId();
    }

    static int raw(MainActivity a, String name) {
        return a.getResources().getIdentifier(name, "raw", a.getPackageName());
    }

    /** An item's own recording: its name in lower case, words joined by '_'. */
    static int ownSound(MainActivity a, String name) {
        return raw(a, name.toLowerCase().replace(' ', '_').replace("sugarcane", "sugar_cane"));
    }
}
