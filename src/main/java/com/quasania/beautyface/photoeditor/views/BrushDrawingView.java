/*
 * A transparent overlay view that records finger strokes while drawing is on. On ACTION_DOWN it
 * builds a Paint from the current colour, size and opacity, or a clearing paint when erasing. It
 * extends a Path while the finger moves, and on ACTION_UP hands the finished stroke to the
 * StrokeListener. The listener decides whether the stroke is kept: only strokes passed back
 * through setStrokeShown are stored in the list that onDraw paints.
 */
package com.quasania.beautyface.photoeditor.views;

import android.content.Context;
import android.graphics.Canvas;
import android.graphics.Paint;
import android.graphics.Path;
import android.graphics.PorterDuff;
import android.graphics.PorterDuffXfermode;
import android.util.Pair;
import android.view.MotionEvent;
import android.view.View;

import java.util.ArrayList;
import java.util.List;

/**
 * The drawing layer: strokes drawn with a finger. It draws into a layer of its own, so an eraser
 * stroke clears strokes and never the photo under it.
 */
public class BrushDrawingView extends View {

    /**
     * Receives each finished stroke. The stroke is not stored until it comes back through
     * setStrokeShown.
     */
    public interface StrokeListener {

        void onStroke(Pair<Path, Paint> stroke);
    }

    /**
     * The stored strokes in draw order. Eraser strokes are drawn in turn, so each one clears only
     * the strokes before it.
     */
    private final List<Pair<Path, Paint>> strokes = new ArrayList<>();

    /**
     * The stroke under the finger, from ACTION_DOWN until ACTION_UP, and null at all other times.
     */
    private Pair<Path, Paint> current;

    private StrokeListener strokeListener;

    private boolean drawing;

    private boolean erasing;

    private int brushColor;

    /**
     * Stroke width in pixels, read only when a new stroke starts.
     */
    private int brushSize;

    private int opacity;

    public BrushDrawingView(Context context) {
        super(context);
    }

    public void setStrokeListener(StrokeListener strokeListener) {
        this.strokeListener = strokeListener;
    }

    /**
     * While drawing, the layer takes the touches; erasing makes its strokes clear.
     */
    public void setDrawing(boolean drawing, boolean erasing) {
        this.drawing = drawing;
        this.erasing = erasing;
    }

    public void setBrushColor(int brushColor) {
        this.brushColor = brushColor;
    }

    public void setBrushSize(int brushSize) {
        this.brushSize = brushSize;
    }

    /**
     * From 0 to 100.
     */
    public void setOpacity(int opacity) {
        this.opacity = opacity;
    }

    /**
     * Hiding a stroke takes it out of the list and showing it appends it at the end. A stroke
     * shown again is therefore painted over strokes drawn after it.
     */
    public void setStrokeShown(Pair<Path, Paint> stroke, boolean shown) {
        if (shown) {
            strokes.add(stroke);
        } else {
            strokes.remove(stroke);
        }
        invalidate();
    }

    @Override
    protected void onDraw(Canvas canvas) {
        // Painting into an offscreen layer makes CLEAR strokes remove only this layer's pixels.
        // restoreToCount then composites the result over the photo.
        int layer = canvas.saveLayer(null, null);
        for (Pair<Path, Paint> stroke : strokes) {
            canvas.drawPath(stroke.first, stroke.second);
        }
        // Painted last, so the stroke in progress shows above the stored ones.
        if (current != null) {
            canvas.drawPath(current.first, current.second);
        }
        canvas.restoreToCount(layer);
    }

    @Override
    public boolean onTouchEvent(MotionEvent event) {
        if (!drawing) {
            // Returning false lets touches reach the views beneath while drawing is off.
            return false;
        }
        float x = event.getX();
        float y = event.getY();
        switch (event.getActionMasked()) {
            case MotionEvent.ACTION_DOWN:
                // A new Paint for each stroke, so later changes of colour, size or opacity leave
                // finished strokes as they were.
                Paint paint = new Paint(Paint.ANTI_ALIAS_FLAG);
                paint.setStyle(Paint.Style.STROKE);
                paint.setStrokeCap(Paint.Cap.ROUND);
                paint.setStrokeJoin(Paint.Join.ROUND);
                paint.setStrokeWidth(brushSize);
                if (erasing) {
                    // CLEAR wipes the pixels under the stroke, so colour and alpha are not set for
                    // the eraser.
                    paint.setXfermode(new PorterDuffXfermode(PorterDuff.Mode.CLEAR));
                } else {
                    paint.setColor(brushColor);
                    // Maps 0–100 to 0–255 with integer division; for example, opacity 40 gives 40
                    // * 255 / 100 = 102.
                    paint.setAlpha(opacity * 255 / 100);
                }
                current = new Pair<>(new Path(), paint);
                current.first.moveTo(x, y);
                break;
            case MotionEvent.ACTION_MOVE:
                // Relies on ACTION_DOWN having set current.
                current.first.lineTo(x, y);
                break;
            case MotionEvent.ACTION_UP:
                current.first.lineTo(x, y);
                Pair<Path, Paint> stroke = current;
                // Cleared before the listener runs, so the stroke is painted again only if the
                // listener shows it.
                current = null;
                strokeListener.onStroke(stroke);
                break;
        }
        invalidate();
        // Consuming ACTION_DOWN is what keeps the MOVE and UP events of that gesture coming here.
        return true;
    }
}
