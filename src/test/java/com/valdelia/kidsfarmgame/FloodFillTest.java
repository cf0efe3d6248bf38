/*
 * Checks QueueLinearFloodFiller on small hand-made grids and on the drawing page. fill loads a
 * grid of key characters into the shared Globals pixel array and canvas size, which are all the
 * filler reads. It then fills from one point with tolerance 60 and turns the array back into rows.
 * The last test paints grey and black shapes on the real canvas and presses them with the fill
 * tool.
 */
package com.valdelia.kidsfarmgame;

import static org.junit.Assert.assertArrayEquals;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;

import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.Paint;

import com.bumptech.glide.Glide;

import org.junit.After;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.annotation.Config;
import org.robolectric.annotation.GraphicsMode;

@RunWith(RobolectricTestRunner.class)
@GraphicsMode(GraphicsMode.Mode.NATIVE)
@Config(qualifiers = "w360dp-h640dp-xxhdpi")
public class FloodFillTest {

    private static final String KEYS = ".#ac";
    // white, black, white less 60 in each channel, white less 61 in red
    private static final int[] COLORS = {Color.WHITE, Color.BLACK, 0xFFC3C3C3, 0xFFC2FFFF};

    @After
    public void tearDownGlide() {
        Glide.tearDown();
    }

    /** Fills a grid given as rows of KEYS from (x, y); filled pixels come back as 'o'. */
    private static String[] fill(int newColor, int x, int y, String... rows) {
        int w = rows[0].length(), h = rows.length;
        Globals.canvasWidth = w;
        Globals.canvasHeight = h;
        Globals.pixels = new int[w * h];
        // Pixel i is row i / w, column i % w: the grid is stored row after row.
        for (int i = 0; i < w * h; i++) Globals.pixels[i] = COLORS[KEYS.indexOf(rows[i / w].charAt(i % w))];
        QueueLinearFloodFiller filler = new QueueLinearFloodFiller(Color.WHITE, newColor);
        filler.setTolerance(60);
        filler.floodFill(x, y);
        String[] out = new String[h];
        for (int r = 0; r < h; r++) {
            StringBuilder row = new StringBuilder();
            for (int c = 0; c < w; c++) {
                int p = Globals.pixels[r * w + c];
                // The new colour shows as 'o', and any other pixel as the key of its colour.
                row.append(p == newColor ? 'o' : KEYS.charAt(indexOf(p)));
            }
            out[r] = row.toString();
        }
        return out;
    }

    private static int indexOf(int color) {
        for (int i = 0; i < COLORS.length; i++) if (COLORS[i] == color) return i;
        return -1;
    }

    @Test
    public void toleranceAndFourNeighboursBoundTheRegionWithinTheImage() {
        String[] grid = {
                "..#..",
                "a#...",
                "c...."};
        // From (0, 0), 'a' is within 60 of white and is filled, while 'c' is 61 off in red and
        // stops the fill. (1, 2) touches the filled cells only diagonally and stays white.
        assertArrayEquals(new String[]{
                "oo#..",
                "o#...",
                "c...."}, fill(Color.RED, 0, 0, grid));
        // From (4, 0): in the flat array the next pixel after (4, 0) is (0, 1), so a fill that
        // wrapped past the row end would take 'a' as well.
        assertArrayEquals(new String[]{
                "..#oo",
                "a#ooo",
                "coooo"}, fill(Color.RED, 4, 0, grid));
    }

    @Test
    public void eachPixelIsFilledOnceSoANearWhiteFillEnds() throws InterruptedException {
        String[][] result = new String[1][];
        // The near-white colour is within the tolerance of white, so filled pixels still match the
        // target, and the fill can end only if each pixel is taken once. The daemon thread and the
        // 10 s join turn a fill that never ends into a failure instead of a hung run.
        Thread filling = new Thread(() -> result[0] = fill(0xFFFAFAFA, 1, 1, "...", "..."));
        filling.setDaemon(true);
        filling.start();
        filling.join(10000);
        assertFalse("the fill never ends", filling.isAlive());
        assertArrayEquals(new String[]{"ooo", "ooo"}, result[0]);
    }

    @Test
    public void greyOutlinesBoundTheFillAndABlackTapDoesNothing() {
        MainActivity activity = GameDriver.launch();
        GameDriver.tap(activity, 7);
        GameDriver.wait(500);
        DrawingCanvas canvas = activity.drawingCanvas;
        Paint grey = new Paint();
        grey.setColor(0xFF808080);
        grey.setStyle(Paint.Style.STROKE);
        grey.setStrokeWidth(6);
        Canvas page = new Canvas(canvas.drawingBitmap);
        page.drawRect(200, 200, 600, 600, grey);
        // A default Paint fills solid black.
        page.drawRect(800, 800, 900, 900, new Paint());
        GameDriver.tap(activity, 502);
        int green = Globals.selectedColor;

        DrawingTest.press(canvas, 400, 400);
        assertEquals(green, canvas.drawingBitmap.getPixel(400, 400));
        assertEquals(0xFF808080, canvas.drawingBitmap.getPixel(200, 400));
        assertEquals(Color.WHITE, canvas.drawingBitmap.getPixel(100, 100));

        int[] before = new int[Globals.pixels.length];
        canvas.drawingBitmap.getPixels(before, 0, Globals.canvasWidth, 0, 0, Globals.canvasWidth, Globals.canvasHeight);
        DrawingTest.press(canvas, 850, 850);
        int[] after = new int[before.length];
        canvas.drawingBitmap.getPixels(after, 0, Globals.canvasWidth, 0, 0, Globals.canvasWidth, Globals.canvasHeight);
        // A press on black must leave every pixel as it was.
        assertArrayEquals(before, after);

        int edge = 200;
        while (canvas.drawingBitmap.getPixel(edge - 1, 300) != Color.WHITE) edge--;
        DrawingTest.press(canvas, edge, 300);
        assertEquals(green, canvas.drawingBitmap.getPixel(100, 100));
        assertEquals(0xFF808080, canvas.drawingBitmap.getPixel(600, 400));
    }
}
