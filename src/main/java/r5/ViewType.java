/*
 * The kinds of edit the editor reports: a brush stroke, which includes eraser strokes, a text, or
 * an image sticker.
 */
package r5;

public enum ViewType {
    BRUSH_DRAWING, TEXT, IMAGE
}
