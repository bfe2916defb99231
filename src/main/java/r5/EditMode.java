/*
 * The photo's colour filters, each held as a 4x5 colour matrix over RGBA, with null for no filter.
 * getColorFilter wraps the matrix in a new ColorMatrixColorFilter on each call.
 */
package r5;

import android.graphics.ColorMatrix;
import android.graphics.ColorMatrixColorFilter;

/**
 * The photo's colour filters. NONE shows the photo as it is.
 */
public enum EditMode {
    NONE(null),
    /**
     * Every output colour channel gets the same weighted sum 0.33R + 0.59G + 0.11B, so the photo
     * turns grey; for example, pure red 255 becomes about 84 in each channel. The last row keeps
     * alpha.
     */
    GRAYSCALE(new float[]{
            0.33f, 0.59f, 0.11f, 0, 0,
            0.33f, 0.59f, 0.11f, 0, 0,
            0.33f, 0.59f, 0.11f, 0, 0,
            0, 0, 0, 1, 0}),
    /**
     * Each output channel weights RGB differently, with the red row heaviest and the blue row
     * lightest, which gives a brown tone.
     */
    SEPIA(new float[]{
            0.39f, 0.77f, 0.19f, 0, 0,
            0.35f, 0.69f, 0.17f, 0, 0,
            0.27f, 0.53f, 0.13f, 0, 0,
            0, 0, 0, 1, 0});

    private final float[] matrix;

    EditMode(float[] matrix) {
        this.matrix = matrix;
    }

    /**
     * Null for NONE.
     */
    public ColorMatrixColorFilter getColorFilter() {
        // A new filter object for each call.
        return matrix == null ? null : new ColorMatrixColorFilter(new ColorMatrix(matrix));
    }
}
