package com.valdelia.kidsfarmgame;

import android.graphics.Color;

import java.util.LinkedList;
import java.util.Queue;

/**
 * Scan-line flood fill over Globals.pixels, a canvasWidth x canvasHeight image stored row by row.
 * The 4-connected region around the seed is filled: a pixel belongs to it when its red, green and
 * blue each lie within the tolerance of the target colour's. Each pixel is visited once, so the
 * fill ends even when the new colour itself matches the target.
 */
public class QueueLinearFloodFiller {

    private final int targetColor;
    private final int newColor;
    private int tolerance = 0;
    private int width, height;
    private boolean[] checked;
    // Each entry is a filled run {left, right, y} whose neighbouring rows are still to be scanned.
    private final Queue<int[]> ranges = new LinkedList<>();

    public QueueLinearFloodFiller(int targetColor, int newColor) {
        this.targetColor = targetColor;
        this.newColor = newColor;
    }

    public void setTolerance(int tolerance) {
        this.tolerance = tolerance;
    }

    /**
     * The seed pixel is always filled; the run then grows from it.
     */
    public void floodFill(int x, int y) {
        width = Globals.canvasWidth;
        height = Globals.canvasHeight;
        checked = new boolean[width * height];
        fillRange(x, y);
        while (!ranges.isEmpty()) {
            int[] range = ranges.remove();
            for (int row = range[2] - 1; row <= range[2] + 1; row += 2) {
                if (row < 0 || row >= height) continue;
                for (int i = range[0]; i <= range[1]; i++) {
                    int index = row * width + i;
                    if (!checked[index] && matches(index)) fillRange(i, row);
                }
            }
        }
    }

    private void fillRange(int x, int y) {
        int rowStart = y * width;
        int left = x, right = x;
        while (left > 0 && !checked[rowStart + left - 1] && matches(rowStart + left - 1)) left--;
        while (right < width - 1 && !checked[rowStart + right + 1] && matches(rowStart + right + 1)) right++;
        for (int i = left; i <= right; i++) {
            Globals.pixels[rowStart + i] = newColor;
            checked[rowStart + i] = true;
        }
        ranges.add(new int[]{left, right, y});
    }

    private boolean matches(int index) {
        int color = Globals.pixels[index];
        return Math.abs(Color.red(color) - Color.red(targetColor)) <= tolerance
                && Math.abs(Color.green(color) - Color.green(targetColor)) <= tolerance
                && Math.abs(Color.blue(color) - Color.blue(targetColor)) <= tolerance;
    }
}
