/*
 * Tests the drawing page on a real bitmap: the widths of brush, pen and eraser, colour choice,
 * where a flood fill stops and canvas resizing. It also covers the new-page and save dialogs with
 * and without all-files storage access, and colouring pages laid under the drawing. Each test
 * opens the page with button 7 and reads pixels straight from the canvas's drawingBitmap. Strokes
 * and presses arrive as touch events, so they pass through the canvas's own touch handling.
 */
package com.valdelia.kidsfarmgame;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.AlertDialog;
import android.app.AppOpsManager;
import android.content.DialogInterface;
import android.content.Intent;
import android.database.Cursor;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.Paint;
import android.net.Uri;
import android.os.Process;
import android.provider.MediaStore;
import android.provider.Settings;
import android.view.MotionEvent;
import android.view.View;

import com.bumptech.glide.Glide;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.annotation.Config;
import org.robolectric.annotation.GraphicsMode;
import org.robolectric.shadows.ShadowAlertDialog;
import org.robolectric.shadows.ShadowEnvironment;

import java.io.InputStream;

/**
 * Native graphics mode makes Canvas drawing and getPixel real, which every pixel check here needs.
 */
@RunWith(RobolectricTestRunner.class)
@GraphicsMode(GraphicsMode.Mode.NATIVE)
@Config(qualifiers = "w360dp-h640dp-xxhdpi")
public class DrawingTest {

    private MainActivity activity;
    private DrawingCanvas canvas;

    @Before
    public void openDrawingPage() {
        activity = GameDriver.launch();
        GameDriver.tap(activity, 7);
        // Idles the main looper so work posted while the page opens has run before the canvas is
        // used.
        GameDriver.wait(500);
        canvas = activity.drawingCanvas;
    }

    @After
    public void tearDownGlide() {
        Glide.tearDown();
    }

    static void stroke(View view, int x0, int y0, int x1, int y1) {
        GameDriver.touch(view, MotionEvent.ACTION_DOWN, x0, y0);
        // Four moves split the stroke into quarters; from 100 to 700 they land at 250, 400, 550
        // and 700.
        for (int i = 1; i <= 4; i++) {
            GameDriver.touch(view, MotionEvent.ACTION_MOVE, x0 + (x1 - x0) * i / 4f, y0 + (y1 - y0) * i / 4f);
        }
        GameDriver.touch(view, MotionEvent.ACTION_UP, x1, y1);
    }

    static void press(View view, int x, int y) {
        GameDriver.touch(view, MotionEvent.ACTION_DOWN, x, y);
        GameDriver.touch(view, MotionEvent.ACTION_UP, x, y);
    }

    private int pixel(int x, int y) {
        return canvas.drawingBitmap.getPixel(x, y);
    }

    /**
     * Counts one colour down column x; across a horizontal stroke this gives the stroke's
     * thickness.
     */
    private int columnCount(int x, int color) {
        int n = 0;
        for (int y = 0; y < canvas.drawingBitmap.getHeight(); y++) if (pixel(x, y) == color) n++;
        return n;
    }

    private void pickColor(int position) {
        // The list item must already be laid out for its view holder to be found at this position.
        GameDriver.tap(activity.colorList.findViewHolderForAdapterPosition(position).itemView);
        GameDriver.wait(300);
    }

    private void answer(int which) {
        ((AlertDialog) ShadowAlertDialog.getLatestAlertDialog()).getButton(which).performClick();
        GameDriver.wait(100);
    }

    private void giveStorage(int mode) {
        // Gives the app a shadow external directory and sets its MANAGE_EXTERNAL_STORAGE app-op,
        // so the game sees all-files access as granted (MODE_ALLOWED) or refused (MODE_ERRORED).
        ShadowEnvironment.addExternalDir("sdcard");
        shadowOf(activity.getSystemService(AppOpsManager.class)).setMode(AppOpsManager.OPSTR_MANAGE_EXTERNAL_STORAGE,
                Process.myUid(), activity.getPackageName(), mode);
    }

    private int savedImages() {
        try (Cursor c = activity.getContentResolver().query(MediaStore.Images.Media.EXTERNAL_CONTENT_URI, null, null, null, null)) {
            // Counts rows in MediaStore's external images table; a null cursor counts as none.
            return c == null ? 0 : c.getCount();
        }
    }

    @Test
    public void brushPenAndEraserDrawStrokesOfTheirWidths() {
        // The starting colour, which the tests call green.
        int green = Globals.selectedColor;
        stroke(canvas, 100, 200, 700, 200);
        // The default tool draws at brush width, within 2 px.
        assertEquals(Globals.brushWidth, columnCount(400, green), 2);

        pickColor(6);
        int blue = activity.getResources().getColor(R.color.blue);
        // Button 504 switches to the pen, which draws in the blue just picked.
        GameDriver.tap(activity, 504);
        stroke(canvas, 100, 600, 700, 600);
        assertEquals(Globals.penWidth, columnCount(400, blue), 2);

        // Button 505 is the eraser: a vertical stroke through both lines must paint white where it
        // crosses them.
        GameDriver.tap(activity, 505);
        stroke(canvas, 400, 100, 400, 700);
        assertEquals(Color.WHITE, pixel(400, 200));
        assertEquals(Color.WHITE, pixel(400, 600));
        int x = 400;
        while (pixel(x, 200) == Color.WHITE) x--;
        // Walking left from the stroke's centre to the first non-white pixel gives half the eraser
        // width.
        assertEquals(Globals.eraserWidth / 2, 400 - x, 2);
        // The eraser never passed x = 200, so both lines keep their full widths there.
        assertEquals(Globals.brushWidth, columnCount(200, green), 2);
        assertEquals(Globals.penWidth, columnCount(200, blue), 2);
    }

    @Test
    public void aColourFromTheListSetsTheColourIconsAndTickAndLeavesTheEraser() {
        // The eraser is chosen first to show that picking a colour leaves it.
        GameDriver.tap(activity, 505);
        pickColor(6);

        int blue = activity.getResources().getColor(R.color.blue);
        assertEquals(blue, Globals.selectedColor);
        assertEquals(R.drawable.fill_blue, GameDriver.picture(activity.fillButton));
        assertEquals(R.drawable.brush_blue, GameDriver.picture(activity.brushButton));
        assertEquals(R.drawable.pen_blue, GameDriver.picture(activity.penButton));
        for (int i = 0; i < Globals.colorCount; i++) {
            // Layer 1 of each swatch is its tick; only the picked swatch shows it at full alpha.
            assertEquals(i == 6 ? 255 : 0, Globals.colorSwatches.get(i).layerDrawable.getDrawable(1).getAlpha());
        }
        // Picking a colour sets the tool to 1, and the next stroke comes out at brush width.
        assertEquals(1, Globals.selectedTool);
        stroke(canvas, 100, 300, 700, 300);
        assertEquals(Globals.brushWidth, columnCount(400, blue), 2);
    }

    @Test
    public void fillFloodsTheTappedRegionUpToABlackOutline() {
        Paint outline = new Paint();
        outline.setStyle(Paint.Style.STROKE);
        outline.setStrokeWidth(8);
        // The default Paint is black. An 8 px stroke centred on 200 covers 196 to 204, so 205 is
        // the first pixel inside and 195 the first outside.
        new Canvas(canvas.drawingBitmap).drawRect(200, 200, 600, 600, outline);
        pickColor(6);
        // Button 502 selects the fill tool.
        GameDriver.tap(activity, 502);
        press(canvas, 400, 400);

        int blue = activity.getResources().getColor(R.color.blue);
        assertEquals(blue, pixel(400, 400));
        // A pixel just inside the bottom-left corner, so the fill must spread over the whole
        // inside and not only the tapped row.
        assertEquals(blue, pixel(205, 595));
        assertEquals(Color.BLACK, pixel(200, 400));
        assertEquals(Color.WHITE, pixel(195, 400));
        assertEquals(Color.WHITE, pixel(1000, 1000));
    }

    @Test
    public void fillReachesTheWholeCanvasAfterItChangesSize() {
        int w = canvas.getWidth() + 100, h = canvas.getHeight() + 100;
        // Lays the canvas out 100 px larger each way. The bitmap must follow the new size, and a
        // fill near the new corner must reach (5, 5).
        canvas.layout(0, 0, w, h);
        GameDriver.tap(activity, 502);
        press(canvas, w - 10, h - 10);

        assertEquals(w, canvas.drawingBitmap.getWidth());
        assertEquals(Globals.selectedColor, pixel(w - 10, h - 10));
        assertEquals(Globals.selectedColor, pixel(5, 5));
    }

    @Test
    public void newPageCancelKeepsNoClearsYesSavesThenClears() {
        giveStorage(AppOpsManager.MODE_ALLOWED);
        int green = Globals.selectedColor;
        stroke(canvas, 100, 200, 700, 200);
        // Button 507 opens the new-page dialog; its negative answer leaves the stroke.
        GameDriver.tap(activity, 507);
        answer(DialogInterface.BUTTON_NEGATIVE);
        assertEquals(green, pixel(400, 200));

        GameDriver.tap(activity, 507);
        // The neutral answer clears the page without saving.
        answer(DialogInterface.BUTTON_NEUTRAL);
        assertEquals(Color.WHITE, pixel(400, 200));
        assertEquals(0, savedImages());
        GameDriver.tap(activity, 502);
        // On the cleared page a fill from the centre must reach the old stroke's place and the
        // corner, so nothing is left of the stroke to bound it.
        press(canvas, 400, 400);
        assertEquals(green, pixel(400, 200));
        assertEquals(green, pixel(5, 5));

        GameDriver.tap(activity, 507);
        // The positive answer saves one image, then clears the page and drops any colouring
        // template.
        answer(DialogInterface.BUTTON_POSITIVE);
        assertEquals(1, savedImages());
        assertEquals(Color.WHITE, pixel(400, 200));
        assertNull(canvas.templateBitmap);
    }

    @Test
    public void newPageYesWithoutStorageAccessKeepsTheDrawing() {
        // With access refused, yes starts the system screen that grants it, and the drawing stays.
        giveStorage(AppOpsManager.MODE_ERRORED);
        int green = Globals.selectedColor;
        stroke(canvas, 100, 200, 700, 200);
        GameDriver.tap(activity, 507);
        answer(DialogInterface.BUTTON_POSITIVE);

        assertEquals(Settings.ACTION_MANAGE_APP_ALL_FILES_ACCESS_PERMISSION, shadowOf(activity).getNextStartedActivity().getAction());
        assertEquals(green, pixel(400, 200));
    }

    @Test
    public void saveYesPutsTheCanvasIntoTheGallery() throws Exception {
        giveStorage(AppOpsManager.MODE_ALLOWED);
        stroke(canvas, 100, 200, 700, 200);
        // Button 508 opens the save dialog; its negative answer saves nothing.
        GameDriver.tap(activity, 508);
        answer(DialogInterface.BUTTON_NEGATIVE);
        assertEquals(0, savedImages());
        GameDriver.tap(activity, 508);
        answer(DialogInterface.BUTTON_POSITIVE);

        assertEquals(1, savedImages());
        Uri uri;
        try (Cursor c = activity.getContentResolver().query(MediaStore.Images.Media.EXTERNAL_CONTENT_URI,
                new String[]{MediaStore.Images.Media._ID, MediaStore.Images.Media.MIME_TYPE}, null, null, null)) {
            c.moveToFirst();
            assertEquals("image/jpeg", c.getString(1));
            uri = Uri.withAppendedPath(MediaStore.Images.Media.EXTERNAL_CONTENT_URI, c.getString(0));
        }
        try (InputStream in = activity.getContentResolver().openInputStream(uri)) {
            Bitmap saved = BitmapFactory.decodeStream(in);
            assertEquals(canvas.getWidth(), saved.getWidth());
            assertEquals(canvas.getHeight(), saved.getHeight());
            int p = saved.getPixel(400, 200);
            // JPEG compression shifts colours a little, so the stroke is checked by channel ranges
            // rather than exact values. The untouched pixel at (400, 600) is checked only for a
            // high blue channel.
            assertTrue(Color.green(p) > 120 && Color.red(p) < 110);
            assertTrue(Color.blue(saved.getPixel(400, 600)) > 240);
        }
    }

    @Test
    public void saveWithoutStorageAccessAsksForItAndSavesNothing() {
        giveStorage(AppOpsManager.MODE_ERRORED);
        GameDriver.tap(activity, 508);
        answer(DialogInterface.BUTTON_POSITIVE);

        Intent asked = shadowOf(activity).getNextStartedActivity();
        assertEquals(Settings.ACTION_MANAGE_APP_ALL_FILES_ACCESS_PERMISSION, asked.getAction());
        // The request names this package as the data's scheme-specific part.
        assertEquals(activity.getPackageName(), asked.getData().getSchemeSpecificPart());
        assertEquals(0, savedImages());
    }

    @Test
    public void aColouringPageFillsTheCanvasAndItsShapeBoundsTheFill() {
        // Button 509 shows a grid of 8 colouring pages, and back returns to the drawing page.
        GameDriver.tap(activity, 509);
        assertEquals(View.VISIBLE, activity.coloringGrid.getVisibility());
        assertEquals(8, activity.coloringGrid.getAdapter().getCount());
        activity.onBackPressed();
        assertEquals(View.VISIBLE, activity.drawingPage.getVisibility());
        assertEquals(View.GONE, activity.coloringGrid.getVisibility());

        GameDriver.tap(activity, 509);
        // Choosing item 2 puts its template on the canvas at the canvas's size.
        activity.coloringGrid.performItemClick(null, 2, 2);
        GameDriver.wait(300);
        assertEquals(View.VISIBLE, activity.drawingPage.getVisibility());
        assertEquals(View.GONE, activity.coloringGrid.getVisibility());
        assertEquals(canvas.getWidth(), canvas.templateBitmap.getWidth());
        assertEquals(canvas.getHeight(), canvas.templateBitmap.getHeight());

        int green = Globals.selectedColor;
        // A stroke near the top, which must survive the fill and show in the rendered view.
        stroke(canvas, 100, 30, 700, 30);
        GameDriver.tap(activity, 502);
        int cx = canvas.getWidth() / 2, cy = canvas.getHeight() / 2;
        press(canvas, cx, cy);
        assertEquals(green, pixel(cx, cy));
        assertEquals(green, pixel(400, 30));
        int x = cx;
        while (pixel(x, cy) == green) x--;
        // Walking left from the centre to the first pixel that isn't green reaches the template's
        // outline. Three pixels further on, the red channel is below 100, so the fill stopped at a
        // dark line.
        assertTrue(Color.red(pixel(x - 3, cy)) < 100);
        // Beyond the shape the page stays white.
        assertEquals(Color.WHITE, pixel(5, cy));

        Bitmap shown = Bitmap.createBitmap(canvas.getWidth(), canvas.getHeight(), Bitmap.Config.ARGB_8888);
        // Draws the view itself with its template, and both green areas must still show through.
        canvas.draw(new Canvas(shown));
        assertEquals(green, shown.getPixel(cx, cy));
        assertEquals(green, shown.getPixel(400, 30));
    }
}
