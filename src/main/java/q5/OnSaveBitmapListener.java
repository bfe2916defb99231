/*
 * Result callback of PhotoEditor.saveAsBitmap: the cropped picture, or onFailure when it could not
 * be drawn.
 */
package q5;

import android.graphics.Bitmap;

public interface OnSaveBitmapListener {

    void onBitmapReady(Bitmap bitmap);

    void onFailure();
}
