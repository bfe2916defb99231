/*
 * Writes a bitmap as a new JPEG at quality 95 into a folder named after the app under the shared
 * Pictures directory and returns a file URI for it. It throws IOException when that folder can
 * neither be found nor made, or when the bitmap can't be encoded.
 */
package w5;

import android.content.Context;
import android.graphics.Bitmap;
import android.net.Uri;
import android.os.Environment;

import com.quasania.beautyface.R;

import java.io.File;
import java.io.FileOutputStream;
import java.io.IOException;
import java.io.OutputStream;

public class FileSaver {

    /**
     * Writes the bitmap as a new JPEG into the app's folder of the shared Pictures folder.
     */
    public static Uri saveBitmap(Context context, Bitmap bitmap) throws IOException {
        File folder = new File(Environment.getExternalStoragePublicDirectory(Environment.DIRECTORY_PICTURES),
                context.getString(R.string.app_name));
        if (!folder.isDirectory() && !folder.mkdirs()) {
            throw new IOException("Cannot create " + folder);
        }
        // createTempFile always makes a file that didn't exist before, with a unique part between
        // IMG_ and .jpg, so a save never overwrites an earlier one.
        File file = File.createTempFile("IMG_", ".jpg", folder);
        try (OutputStream out = new FileOutputStream(file)) {
            if (!bitmap.compress(Bitmap.CompressFormat.JPEG, 95, out)) {
                throw new IOException("Cannot write " + file);
            }
        }
        return Uri.fromFile(file);
    }
}
