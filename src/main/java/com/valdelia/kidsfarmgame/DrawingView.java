package com.valdelia.kidsfarmgame;

import android.content.Context;
import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.CornerPathEffect;
import android.graphics.Paint;
import android.graphics.Path;
import android.graphics.PorterDuff;
import android.view.MotionEvent;
import android.view.View;

/**
 * Finger-paint view with two modes: when Environment.selectedTool is 0, a tap flood-fills;
 * otherwise it draws strokes. Strokes are committed into canvasBitmap, and kidBitmap is drawn on
 * top of them.
 */
public class DrawingView extends View {

    public Bitmap canvasBitmap;
    public Bitmap kidBitmap;

    public boolean kidBitmapDrawn;
    public boolean kidBitmapNeedDrawn;
    private Canvas drawCanvas;

    MainActivity activity;
    private Path drawPath;
    private Paint drawPaint;
    private Paint canvasPaint;
    private Paint circlePaint;
    private float mX, mY;
    private boolean drawEraser = false;
    private static final float TOUCH_TOLERANCE = 0;

    public DrawingView(Context context) {
        super(context);
        // The context must be a MainActivity, or this cast throws ClassCastException.
        activity = (MainActivity) context;
        setupDrawing();
    }

    private void setupDrawing() {
        drawPath = new Path();
        drawPaint = new Paint();

        drawPaint.setAntiAlias(true);
        drawPaint.setStyle(Paint.Style.STROKE);
        drawPaint.setStrokeJoin(Paint.Join.ROUND);
        drawPaint.setStrokeCap(Paint.Cap.ROUND);
        drawPaint.setPathEffect(new CornerPathEffect(10));

        canvasPaint = new Paint(Paint.DITHER_FLAG);
        circlePaint = new Paint(Paint.ANTI_ALIAS_FLAG);
        circlePaint.setColor(Color.BLACK);
    }

    /**
     * Needs onSizeChanged to have run first, because drawCanvas is null until then.
     */
    public void startNew() {
        kidBitmap = null;
        drawCanvas.drawColor(Color.TRANSPARENT, PorterDuff.Mode.CLEAR);
        invalidate();
    }

    public void setKidsImage() {
        // kidBitmap is kept here. Clearing kidBitmapDrawn makes the next fill bake it into
        // canvasBitmap again.
        drawCanvas.drawColor(Color.TRANSPARENT, PorterDuff.Mode.CLEAR);
        invalidate();

        canvasBitmap.eraseColor(Color.WHITE);
        kidBitmapDrawn = false;
    }

    /**
     * Returns the view's own drawing cache bitmap, not a copy.
     */
    public Bitmap getImage() {
        setDrawingCacheEnabled(true);
        return getDrawingCache();
    }

    @Override
    public boolean onTouchEvent(MotionEvent event) {
        float x = event.getX();
        float y = event.getY();

        // The eraser ring follows every event, even ones that return false.
        Environment.eraseX = x;
        Environment.eraseY = y;

        switch (event.getAction()) {
            case MotionEvent.ACTION_DOWN:
                // In fill mode this point is the seed for the fill on ACTION_UP, because MOVE
                // returns early and never updates it.
                mX = x;
                mY = y;
                if (Environment.selectedTool == 0) {
                    break;
                }

                drawPaint.setStrokeWidth(Environment.strokeWidth);

                if (Environment.erase) {
                    // Erasing paints opaque white rather than clearing to transparent.
                    drawPaint.setColor(Color.WHITE);
                } else {
                    drawPaint.setColor(Environment.drawColor);
                }

                drawPath.moveTo(x, y);
                // Shows the eraser ring only while a stroke is in progress.
                drawEraser = true;
                break;
            case MotionEvent.ACTION_MOVE:

                if (Environment.selectedTool == 0) {
                    break;
                }

                float dx = Math.abs(x - mX);
                float dy = Math.abs(y - mY);

                // With TOUCH_TOLERANCE at 0 this always holds, so every MOVE adds a segment.
                // Moving from (10,20) to (30,40) gives control point (10,20) and end point
                // (20,30).
                if (dx >= TOUCH_TOLERANCE || dy >= TOUCH_TOLERANCE) {
                    drawPath.quadTo(mX, mY, (x + mX) / 2, (y + mY) / 2);
                    mX = x;
                    mY = y;
                }
                break;
            case MotionEvent.ACTION_UP:
                if (Environment.selectedTool == 0) {

                    // Outlines are baked in before a fill so that they bound it. They are baked
                    // again after any stroke, so strokes cannot cover them.
                    if (kidBitmap != null && (!kidBitmapDrawn || kidBitmapNeedDrawn)) {
                        drawCanvas.drawBitmap(kidBitmap, 0, 0, canvasPaint);
                        kidBitmapDrawn = true;
                        kidBitmapNeedDrawn = false;
                    }

                    Bitmap bitmap = canvasBitmap;

                    // Copies the whole bitmap into Environment.pixels with row stride drawWidth.
                    // setPixels below writes that array back, so the fill takes effect only
                    // through it.
                    bitmap.getPixels(Environment.pixels, 0, Environment.drawWidth, 0, 0, Environment.drawWidth, Environment.drawHeight);

                    int targetColor = bitmap.getPixel((int) mX, (int) mY);
                    int red = Color.red(targetColor);
                    int green = Color.green(targetColor);
                    int blue = Color.blue(targetColor);

                    // grey pixels are outline: black is not fillable, lighter greys fill as white
                    if (red < 255 && red == green && red == blue)
                        if (red <= 0)
                            return false;
                        else
                            targetColor = Color.WHITE;

                    QueueLinearFloodFiller filler = new QueueLinearFloodFiller(targetColor, Environment.drawColor);
                    filler.setTolerance(60);
                    filler.floodFill((int) mX, (int) mY);

                    bitmap.setPixels(Environment.pixels, 0, Environment.drawWidth, 0, 0, Environment.drawWidth, Environment.drawHeight);

                    if (kidBitmap != null) {
                    }

                    break;
                } else {
                    kidBitmapNeedDrawn = true;
                    // Ends at the last midpoint-smoothed point. The path is reset after drawing so
                    // onDraw does not paint the committed stroke twice.
                    drawPath.lineTo(mX, mY);
                    drawCanvas.drawPath(drawPath, drawPaint);
                    drawPath.reset();
                    drawEraser = false;
                }

                break;
            default:
                return false;
        }

        invalidate();
        return true;

    }


    @Override
    public void onDraw(Canvas canvas) {
        super.onDraw(canvas);
        // Layer order: committed strokes, the live stroke, the eraser ring, then kidBitmap last so
        // outlines stay visible.
        canvas.drawBitmap(canvasBitmap, 0, 0, canvasPaint);
        canvas.drawPath(drawPath, drawPaint);
        if (Environment.erase && drawEraser) {
            circlePaint.setColor(Color.BLACK);
            canvas.drawCircle(Environment.eraseX, Environment.eraseY, Environment.eraseR, circlePaint);
            circlePaint.setColor(Color.WHITE);
            // A white disc at 90% of the radius leaves a black ring. With eraseR 50, the ring is 5
            // px wide.
            canvas.drawCircle(Environment.eraseX, Environment.eraseY, (float) (Environment.eraseR * .9), circlePaint);
        }
        if (kidBitmap != null) {
            canvas.drawBitmap(kidBitmap, 0, 0, canvasPaint);
        }
    }

    @Override
    protected void onSizeChanged(int w, int h, int oldw, int oldh) {
        super.onSizeChanged(w, h, oldw, oldh);
        // The bitmap and canvas are created only on the first size change.
        if (canvasBitmap == null) {
            canvasBitmap = Bitmap.createBitmap(w, h, Bitmap.Config.ARGB_8888);
            drawCanvas = new Canvas(canvasBitmap);
        }

        Environment.drawWidth = w;
        Environment.drawHeight = h;

        // Every size change wipes the drawing to white.
        canvasBitmap.eraseColor(Color.WHITE);

        // One int per pixel. At 1080x1920 that is 2,073,600 ints, about 8 MB.
        Environment.pixels = new int[Environment.drawWidth * Environment.drawHeight];

    }

}
