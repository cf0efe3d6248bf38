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
 * Finger-paint view with two modes: when Globals.selectedTool is 0, a tap flood-fills;
 * otherwise it draws strokes. Strokes are committed into drawingBitmap, and templateBitmap is drawn on
 * top of them.
 */
public class DrawingCanvas extends View {

    public Bitmap drawingBitmap;
    public Bitmap templateBitmap;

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

    public DrawingCanvas(Context context) {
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
    public void clearPage() {
        templateBitmap = null;
        drawCanvas.drawColor(Color.WHITE);
        invalidate();
    }

    public void loadTemplate() {
        // templateBitmap is kept here. Clearing kidBitmapDrawn makes the next fill bake it into
        // drawingBitmap again.
        drawCanvas.drawColor(Color.TRANSPARENT, PorterDuff.Mode.CLEAR);
        invalidate();

        drawingBitmap.eraseColor(Color.WHITE);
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
        Globals.eraseX = x;
        Globals.eraseY = y;

        switch (event.getAction()) {
            case MotionEvent.ACTION_DOWN:
                // In fill mode this point is the seed for the fill on ACTION_UP, because MOVE
                // returns early and never updates it.
                mX = x;
                mY = y;
                if (Globals.selectedTool == 0) {
                    break;
                }

                drawPaint.setStrokeWidth(Globals.strokeWidth);

                if (Globals.eraserMode) {
                    // Erasing paints opaque white rather than clearing to transparent.
                    drawPaint.setColor(Color.WHITE);
                } else {
                    drawPaint.setColor(Globals.selectedColor);
                }

                drawPath.moveTo(x, y);
                // Shows the eraser ring only while a stroke is in progress.
                drawEraser = true;
                break;
            case MotionEvent.ACTION_MOVE:

                if (Globals.selectedTool == 0) {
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
                if (Globals.selectedTool == 0) {

                    // Outlines are baked in before a fill so that they bound it. They are baked
                    // again after any stroke, so strokes cannot cover them.
                    if (templateBitmap != null && (!kidBitmapDrawn || kidBitmapNeedDrawn)) {
                        drawCanvas.drawBitmap(templateBitmap, 0, 0, canvasPaint);
                        kidBitmapDrawn = true;
                        kidBitmapNeedDrawn = false;
                    }

                    // Copies the whole bitmap into Globals.pixels with row stride canvasWidth.
                    // setPixels below writes that array back, so the fill takes effect only
                    // through it.
                    drawingBitmap.getPixels(Globals.pixels, 0, Globals.canvasWidth, 0, 0, Globals.canvasWidth, Globals.canvasHeight);

                    int targetColor = drawingBitmap.getPixel((int) mX, (int) mY);
                    int red = Color.red(targetColor);
                    int green = Color.green(targetColor);
                    int blue = Color.blue(targetColor);

                    // grey pixels are outline: black is not fillable, lighter greys fill as white
                    if (red < 255 && red == green && red == blue)
                        if (red <= 0)
                            return false;
                        else
                            targetColor = Color.WHITE;

                    QueueLinearFloodFiller filler = new QueueLinearFloodFiller(targetColor, Globals.selectedColor);
                    filler.setTolerance(60);
                    filler.floodFill((int) mX, (int) mY);

                    drawingBitmap.setPixels(Globals.pixels, 0, Globals.canvasWidth, 0, 0, Globals.canvasWidth, Globals.canvasHeight);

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
        // Layer order: committed strokes, the live stroke, the eraser ring, then templateBitmap last so
        // outlines stay visible.
        canvas.drawBitmap(drawingBitmap, 0, 0, canvasPaint);
        canvas.drawPath(drawPath, drawPaint);
        if (Globals.eraserMode && drawEraser) {
            circlePaint.setColor(Color.BLACK);
            canvas.drawCircle(Globals.eraseX, Globals.eraseY, Globals.eraserRadius, circlePaint);
            circlePaint.setColor(Color.WHITE);
            // A white disc at 90% of the radius leaves a black ring. With eraserRadius 50, the ring is 5
            // px wide.
            canvas.drawCircle(Globals.eraseX, Globals.eraseY, (float) (Globals.eraserRadius * .9), circlePaint);
        }
        if (templateBitmap != null) {
            canvas.drawBitmap(templateBitmap, 0, 0, canvasPaint);
        }
    }

    @Override
    protected void onSizeChanged(int w, int h, int oldw, int oldh) {
        super.onSizeChanged(w, h, oldw, oldh);
        // The bitmap and canvas are made on the first size change and again on any new size.
        if (drawingBitmap != null && (drawingBitmap.getWidth() != w || drawingBitmap.getHeight() != h)) drawingBitmap = null;
        if (drawingBitmap == null) {
            drawingBitmap = Bitmap.createBitmap(w, h, Bitmap.Config.ARGB_8888);
            drawCanvas = new Canvas(drawingBitmap);
        }

        Globals.canvasWidth = w;
        Globals.canvasHeight = h;

        // Every size change wipes the drawing to white.
        drawingBitmap.eraseColor(Color.WHITE);

        // One int per pixel. At 1080x1920 that is 2,073,600 ints, about 8 MB.
        Globals.pixels = new int[Globals.canvasWidth * Globals.canvasHeight];

    }

}
