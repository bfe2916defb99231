/*
 * Checks saving and sharing after the storage permission is granted, and that nothing is written
 * when the permission is first missing or the fitted size is zero. Save goes through the
 * simplified dialog and the ad callbacks before writing. Saved images are read back from the
 * chooser's intent and compared with the photo and the fitted size.
 */
package com.quasania.beautyface.activity;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.Manifest;
import android.content.Intent;
import android.content.pm.PackageManager;
import android.graphics.Bitmap;
import android.graphics.Color;
import android.view.View;

import com.quasania.beautyface.R;

import org.junit.Before;
import org.junit.Test;
import org.robolectric.shadows.ShadowToast;

import java.lang.reflect.Field;

import o5.PhotoEditor;

public class SaveTest extends AppTestBase {

    @Before
    public void open() throws Exception {
        openEditor(photoFile());
    }

    @Test
    public void saveShowsAdThenWritesPhotoAsSeen() throws Exception {
        grantStorage();
        stroke(0);
        click(R.id.imgBtnSave);
        click(R.id.save_dialog_simplified_cancel);
        assertEquals(View.GONE, visibility(R.id.saveDialogSimplified));
        click(R.id.imgBtnSave);
        // The interstitial reports shown and then dismissed at once; afterwards the field is null
        // and the image is saved.
        click(R.id.save_dialog_simplified_apply);

        assertNull(activity.interstitialAd);
        assertEquals(activity.getString(R.string.label_image_saved), ShadowToast.getTextOfLatestToast());
        Bitmap saved = savedImage(Intent.ACTION_VIEW);
        // The file has the fitted size read from the activity, not the photo's 200 x 100.
        assertEquals(field("imageWidth"), saved.getWidth());
        assertEquals(field("imageHeight"), saved.getHeight());
        assertTrue(Color.red(saved.getPixel(saved.getWidth() / 2, saved.getHeight() / 2)) < 60);
        // Row 5 keeps the photo's red within 8, allowing for JPEG loss.
        assertEquals(Color.red(PHOTO), Color.red(saved.getPixel(saved.getWidth() / 2, 5)), 8);
        assertTrue(((PhotoEditor) field("photoEditor")).getUndoRedoState().isClean());
        // Saving leaves the history clean, while the view still shows the black stroke.
        assertEquals(Color.BLACK, pixel(0));
    }

    @Test
    public void shareSendsSavedImage() {
        grantStorage();
        click(R.id.imgBtnShare);
        Intent chooser = shadowOf(activity).peekNextStartedActivity();
        assertEquals(activity.getString(R.string.label_share_image), chooser.getStringExtra(Intent.EXTRA_TITLE));
        assertEquals("image/jpg", ((Intent) chooser.getParcelableExtra(Intent.EXTRA_INTENT)).getType());
        // Sharing saves the unedited photo and sends it, typed image/jpg, through a chooser.
        assertEquals(Color.red(PHOTO), Color.red(savedImage(Intent.ACTION_SEND).getPixel(5, 5)), 8);
    }

    @Test
    public void deniedPermissionOrUnknownSizeSavesNothing() throws Exception {
        stroke(0);
        click(R.id.imgBtnSave);
        click(R.id.save_dialog_simplified_apply);
        // Without the permission, apply asks for it with request code 523, and the test answers
        // with that same code.
        assertEquals(523, shadowOf(activity).getLastRequestedPermission().requestCode);
        // Takes any activity already started, so the null check later sees only ones started by
        // the permission result.
        shadowOf(activity).getNextStartedActivity();

        Field imageWidth = EditImageActivity.class.getDeclaredField("imageWidth");
        imageWidth.setAccessible(true);
        imageWidth.setInt(activity, 0);
        grantStorage();
        activity.onRequestPermissionsResult(523, new String[]{Manifest.permission.WRITE_EXTERNAL_STORAGE},
                new int[]{PackageManager.PERMISSION_GRANTED});
        idle();
        assertEquals(activity.getString(R.string.label_image_failed_to_save), ShadowToast.getTextOfLatestToast());
        assertNull(shadowOf(activity).getNextStartedActivity());
        // The failed save keeps the history, so undo stays enabled.
        assertEquals(View.VISIBLE, visibility(R.id.imgBtnUndo));
    }
}
