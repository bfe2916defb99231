/*
 * Creates a PhotoEditor for a PhotoEditorView and sets its brush size, colour and opacity. These
 * are zero unless withDefaultOptions is called before build.
 */
package p5;

import android.content.Context;
import android.graphics.Color;

import com.quasania.beautyface.photoeditor.views.PhotoEditorView;

import o5.PhotoEditor;

public class PhotoEditorBuilder {

    private final Context context;

    private final PhotoEditorView photoEditorView;

    private int brushSize;

    private int brushColor;

    private int opacity;

    public PhotoEditorBuilder(Context context, PhotoEditorView photoEditorView) {
        this.context = context;
        this.photoEditorView = photoEditorView;
    }

    /**
     * A black brush of size 25 at full opacity, as the paint panel's bars start.
     */
    public PhotoEditorBuilder withDefaultOptions() {
        brushSize = 25;
        brushColor = Color.BLACK;
        opacity = 100;
        return this;
    }

    /**
     * Without withDefaultOptions, the brush gets size 0, colour 0, which is transparent, and
     * opacity 0, so strokes would not be seen.
     */
    public PhotoEditor build() {
        PhotoEditor photoEditor = new PhotoEditor(context, photoEditorView);
        photoEditor.setBrushSize(brushSize);
        photoEditor.setBrushColor(brushColor);
        photoEditor.setOpacity(opacity);
        return photoEditor;
    }
}
