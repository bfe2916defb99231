package com.quasania.beautyface.photoeditor.views;

import android.content.Context;
import android.graphics.Rect;
import android.util.AttributeSet;
import android.widget.FrameLayout;
import android.widget.ImageView;

/**
 * The photo, fitted and centred, the drawing layer over it, and the stickers and texts placed
 * over both.
 */
public class PhotoEditorView extends FrameLayout {

    private final ImageView source;

    private final BrushDrawingView drawingView;

    public PhotoEditorView(Context context, AttributeSet attrs) {
        super(context, attrs);
        source = new ImageView(context);
        addView(source, new LayoutParams(LayoutParams.MATCH_PARENT, LayoutParams.MATCH_PARENT));
        drawingView = new BrushDrawingView(context);
        addView(drawingView, new LayoutParams(LayoutParams.MATCH_PARENT, LayoutParams.MATCH_PARENT));
    }

    public ImageView getSource() {
        return source;
    }

    public BrushDrawingView getDrawingView() {
        return drawingView;
    }

    /**
     * Limits the drawing layer to the imageWidth x imageHeight rectangle centred in the view, so
     * strokes stay on the photo. Strokes keep their place when the rectangle changes.
     */
    public void updateImageBounds(int imageWidth, int imageHeight, int viewWidth, int viewHeight) {
        int left = (viewWidth - imageWidth) / 2;
        int top = (viewHeight - imageHeight) / 2;
        drawingView.setClipBounds(imageWidth > 0 && imageHeight > 0
                ? new Rect(left, top, left + imageWidth, top + imageHeight) : null);
    }
}
