/*
 * Drives the editing of one PhotoEditorView. Finished brush or eraser strokes from the drawing
 * layer and every sticker or text created through addImage or addText become entries in one
 * UndoRedoState. Each entry's show(boolean) puts its content on the photo or takes it off and
 * reports this to the listener. Brush settings are forwarded to the drawing layer. setEditMode and
 * saveAsBitmap both take the image and view sizes, which they use to centre the photo's rectangle
 * in the view.
 */
package o5;

import android.annotation.SuppressLint;
import android.content.Context;
import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.Paint;
import android.graphics.Path;
import android.graphics.drawable.GradientDrawable;
import android.util.Pair;
import android.view.Gravity;
import android.view.MotionEvent;
import android.view.View;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.TextView;

import com.quasania.beautyface.photoeditor.views.BrushDrawingView;
import com.quasania.beautyface.photoeditor.views.PhotoEditorView;

import java.util.ArrayList;
import java.util.List;

import q5.OnPhotoEditorListener;
import q5.OnSaveBitmapListener;
import r5.EditMode;
import r5.SaveSettings;
import r5.ViewType;
import t5.EditableView;
import w5.UndoRedoState;

/**
 * Edits the photo of a PhotoEditorView: brush and eraser strokes, stickers and texts placed over
 * it, its colour filter, the history of strokes and placed views, and the flattened picture.
 */
public class PhotoEditor {

    /**
     * Used to create the sticker and text views.
     */
    private final Context context;

    private final PhotoEditorView photoEditorView;

    private final BrushDrawingView drawingView;

    /**
     * Undo, redo and clearing are all done by this history, through the entries' show(boolean).
     */
    private final UndoRedoState undoRedoState = new UndoRedoState();

    private OnPhotoEditorListener listener;

    public PhotoEditor(Context context, PhotoEditorView photoEditorView) {
        this.context = context;
        this.photoEditorView = photoEditorView;
        drawingView = photoEditorView.getDrawingView();
        drawingView.setStrokeListener(new BrushDrawingView.StrokeListener() {
            @Override
            public void onStroke(final Pair<Path, Paint> stroke) {
                // A stroke is added with false, unlike a PlacedView, which is added as pending
                // with true.
                undoRedoState.add(new UndoRedoState.Entry() {
                    @Override
                    public void show(boolean shown) {
                        drawingView.setStrokeShown(stroke, shown);
                        // Eraser strokes are reported as BRUSH_DRAWING too.
                        report(shown, ViewType.BRUSH_DRAWING);
                    }
                }, false);
            }
        });
    }

    public void setOnPhotoEditorListener(OnPhotoEditorListener listener) {
        this.listener = listener;
    }

    public UndoRedoState getUndoRedoState() {
        return undoRedoState;
    }

    public View addImage(Bitmap bitmap) {
        ImageView imageView = new ImageView(context);
        imageView.setImageBitmap(bitmap);
        // The PlacedView adds itself to the history in its constructor; the returned view is for
        // the caller's own use.
        return new PlacedView(imageView, ViewType.IMAGE);
    }

    public View addText(String text, int color) {
        TextView textView = new TextView(context);
        textView.setText(text);
        textView.setTextColor(color);
        // The single-argument setTextSize is in scaled pixels (sp).
        textView.setTextSize(32);
        return new PlacedView(textView, ViewType.TEXT);
    }

    public void startBrushDrawing() {
        // Turns on touch capture in the drawing layer, with erasing off.
        drawingView.setDrawing(true, false);
    }

    public void startEraser() {
        drawingView.setDrawing(true, true);
    }

    public void finishBrushDrawing() {
        // The drawing layer then stops taking touches, so they reach the placed views again.
        drawingView.setDrawing(false, false);
    }

    public void setBrushColor(int color) {
        drawingView.setBrushColor(color);
    }

    public void setBrushSize(int size) {
        drawingView.setBrushSize(size);
    }

    public void setOpacity(int opacity) {
        drawingView.setOpacity(opacity);
    }

    public void undo(boolean pendingOnly) {
        // Forwards pendingOnly to the history unchanged.
        undoRedoState.undo(pendingOnly);
    }

    public void redo() {
        undoRedoState.redo();
    }

    public void clearAllViews() {
        undoRedoState.clear();
    }

    /**
     * Applies the mode's filter to the photo and ends brush drawing.
     */
    public void setEditMode(EditMode mode, int imageWidth, int imageHeight, int viewWidth, int viewHeight) {
        // NONE gives a null filter, which removes any filter set before.
        photoEditorView.getSource().setColorFilter(mode.getColorFilter());
        finishBrushDrawing();
        // Called after the filter, so the drawing layer is clipped to the photo's centred
        // rectangle again.
        photoEditorView.updateImageBounds(imageWidth, imageHeight, viewWidth, viewHeight);
    }

    /**
     * Draws the view and cuts out the imageWidth x imageHeight rectangle centred in it.
     */
    public void saveAsBitmap(int imageWidth, int imageHeight, int viewWidth, int viewHeight,
                             SaveSettings saveSettings, OnSaveBitmapListener onSaveBitmapListener) {
        // Placed views whose frame is hidden for drawing, so each one can be framed again
        // afterwards.
        List<PlacedView> framed = new ArrayList<>();
        for (int i = 0; i < photoEditorView.getChildCount(); i++) {
            View child = photoEditorView.getChildAt(i);
            // Only views in edit mode are touched; the others already have no frame.
            if (saveSettings.isClearEditFrames() && child instanceof PlacedView && ((PlacedView) child).inEdit) {
                framed.add((PlacedView) child);
                ((PlacedView) child).setInEdit(false);
            }
        }
        Bitmap bitmap = null;
        try {
            // Draws the whole view, including the stickers and texts that are its children, at
            // viewWidth x viewHeight.
            Bitmap whole = Bitmap.createBitmap(viewWidth, viewHeight, Bitmap.Config.ARGB_8888);
            photoEditorView.draw(new Canvas(whole));
            // Crops the centred photo; for example, a 1080x1920 view with a 1080x810 image gives x
            // = 0 and y = (1920 - 810) / 2 = 555.
            bitmap = Bitmap.createBitmap(whole, (viewWidth - imageWidth) / 2, (viewHeight - imageHeight) / 2,
                    imageWidth, imageHeight);
        } catch (RuntimeException e) {
            e.printStackTrace();
        }
        // Frames come back before the listener is called, on success and on failure alike.
        for (PlacedView view : framed) {
            view.setInEdit(true);
        }
        if (bitmap == null) {
            onSaveBitmapListener.onFailure();
        } else {
            onSaveBitmapListener.onBitmapReady(bitmap);
        }
    }

    /**
     * Without a listener, additions and removals are not reported.
     */
    private void report(boolean added, ViewType viewType) {
        if (listener != null) {
            if (added) {
                listener.onAddView(viewType);
            } else {
                listener.onRemoveView(viewType);
            }
        }
    }

    /**
     * A sticker or text on the photo, a pending history entry from the start. In edit mode it shows
     * a frame, moves with one finger and resizes with two.
     */
    @SuppressLint("ViewConstructor")
    private class PlacedView extends FrameLayout implements EditableView, EditableView.OperationListener,
            UndoRedoState.Entry {

        /**
         * The type reported when the view is shown, hidden or moved.
         */
        private final ViewType viewType;

        /**
         * A 3-pixel white outline, set as the background only while in edit mode.
         */
        private final GradientDrawable frame = new GradientDrawable();

        private boolean inEdit;

        /**
         * NaN means no valid last point, so the next one-finger move starts from where the finger
         * is.
         */
        private float lastX;

        private float lastY;

        /**
         * Finger distance in screen pixels when the second finger went down, and the scale at that
         * moment.
         */
        private float startSpan;

        private float startScale;

        /**
         * The view starts framed and registers itself in the history as pending. It is attached to
         * the photo only when the history calls show(true).
         */
        PlacedView(View content, ViewType viewType) {
            super(context);
            this.viewType = viewType;
            frame.setStroke(3, Color.WHITE);
            addView(content);
            setInEdit(true);
            undoRedoState.add(this, true);
        }

        @Override
        public void setInEdit(boolean inEdit) {
            this.inEdit = inEdit;
            setBackground(inEdit ? frame : null);
        }

        @Override
        public OperationListener getOperationListener() {
            return this;
        }

        @Override
        public void onDelete() {
            // The history takes it out, so a deleted view does not come back on redo unless the
            // history allows it.
            undoRedoState.remove(this);
        }

        @Override
        public void show(boolean shown) {
            if (shown) {
                // WRAP_CONTENT centred in the photo view, so the translation set by dragging is an
                // offset from the centre.
                photoEditorView.addView(this, new FrameLayout.LayoutParams(LayoutParams.WRAP_CONTENT,
                        LayoutParams.WRAP_CONTENT, Gravity.CENTER));
            } else {
                photoEditorView.removeView(this);
            }
            report(shown, viewType);
        }

        private float span(MotionEvent event) {
            // Event coordinates are in the view's own scaled space, so multiplying by the scale
            // gives a screen distance; for example, 100 local pixels at scale 2 gives 200.
            return (float) Math.hypot(event.getX(0) - event.getX(1), event.getY(0) - event.getY(1)) * getScaleX();
        }

        @SuppressLint("ClickableViewAccessibility")
        @Override
        public boolean onTouchEvent(MotionEvent event) {
            if (!inEdit) {
                // Touches pass through while the view is not in edit mode.
                return false;
            }
            switch (event.getActionMasked()) {
                case MotionEvent.ACTION_DOWN:
                    // Raw screen coordinates are used because moving the view shifts its local
                    // coordinates.
                    lastX = event.getRawX();
                    lastY = event.getRawY();
                    listener.onStartViewChange(viewType);
                    break;
                case MotionEvent.ACTION_POINTER_DOWN:
                    startSpan = span(event);
                    startScale = getScaleX();
                    break;
                case MotionEvent.ACTION_POINTER_UP:
                    // The remaining finger may not be the one last tracked, so one move is skipped
                    // to avoid a jump.
                    lastX = Float.NaN;
                    break;
                case MotionEvent.ACTION_MOVE:
                    if (event.getPointerCount() > 1) {
                        // A zero start distance, with both fingers on one point, would divide by
                        // zero, so scaling waits.
                        if (startSpan > 0) {
                            // Scales relative to the start of the pinch; for example, scale 1,
                            // start distance 200 and current distance 300 give 1.5.
                            setScaleX(startScale * span(event) / startSpan);
                            // Y follows X, so the view keeps its proportions.
                            setScaleY(getScaleX());
                        }
                    } else {
                        if (!Float.isNaN(lastX)) {
                            setTranslationX(getTranslationX() + event.getRawX() - lastX);
                            setTranslationY(getTranslationY() + event.getRawY() - lastY);
                        }
                        lastX = event.getRawX();
                        lastY = event.getRawY();
                    }
                    break;
                case MotionEvent.ACTION_UP:
                    listener.onStopViewChange(viewType);
                    break;
            }
            // Consumes every touch while in edit mode, so the gesture's later events keep coming
            // here.
            return true;
        }
    }
}
