/*
 * Callback through which a sticker list hands on a decoded sticker bitmap.
 */
package m5;

import android.graphics.Bitmap;

public interface OnBitmapListener {

    void onAddBitmap(Bitmap bitmap);
}
