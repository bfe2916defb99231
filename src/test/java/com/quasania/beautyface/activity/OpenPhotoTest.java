/*
 * Checks how the editor opens: fitted to a picked photo, with no image at all, and when leaving
 * after edits. With the photo it checks size, panels and the stopped loading animation, and saves
 * a screenshot. Without an image it checks the message. Leaving after edits goes through the save
 * prompt's close, save and discard paths.
 */
package com.quasania.beautyface.activity;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertTrue;

import android.content.Intent;
import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.drawable.AnimationDrawable;
import android.view.View;
import android.widget.ImageView;

import com.quasania.beautyface.R;

import org.junit.Test;
import org.robolectric.Robolectric;
import org.robolectric.shadows.ShadowToast;

import java.io.File;
import java.io.FileOutputStream;

public class OpenPhotoTest extends AppTestBase {

    /**
     * Also the README's start: -Dphoto=FILE answers the picker with that file, and the editor's
     * screen is written to target/editor.png.
     */
    @Test
    public void opensPickedPhotoFittedInEditor() throws Exception {
        String photo = System.getProperty("photo");
        openEditor(photo != null ? new File(photo) : photoFile());

        assertNotNull(photoEditorView.getSource().getDrawable());
        // The view's width and half of it are checked only for the generated photo, whose 200 :
        // 100 shape is known; a photo given on the command line may have any shape.
        if (photo == null) {
            assertEquals(photoEditorView.getWidth(), field("imageWidth"));
            assertEquals(photoEditorView.getWidth() / 2, field("imageHeight"));
        }
        assertEquals(View.VISIBLE, visibility(R.id.rvStickerView));
        assertEquals(View.VISIBLE, visibility(R.id.rvConstraintTools));
        assertEquals(View.GONE, visibility(R.id.loadDialog));
        ImageView loadImage = activity.findViewById(R.id.loadDialogImage);
        assertFalse(((AnimationDrawable) loadImage.getDrawable()).isRunning());

        View root = activity.getWindow().getDecorView();
        Bitmap screenshot = Bitmap.createBitmap(root.getWidth(), root.getHeight(), Bitmap.Config.ARGB_8888);
        root.draw(new Canvas(screenshot));
        // The path is relative to the working directory, so the target folder must exist there.
        try (FileOutputStream out = new FileOutputStream("target/editor.png")) {
            screenshot.compress(Bitmap.CompressFormat.PNG, 100, out);
        }
    }

    @Test
    public void withoutImageShowsMessage() {
        EditImageActivity editor = Robolectric.buildActivity(EditImageActivity.class).setup().get();
        // Without an image the editor shows a toast and stays open; only back finishes it.
        assertFalse(editor.isFinishing());
        assertNotNull(ShadowToast.getTextOfLatestToast());
        assertEquals(View.GONE, editor.findViewById(R.id.loadDialog).getVisibility());
        editor.onBackPressed();
        assertTrue(editor.isFinishing());
    }

    @Test
    public void backOverEditsPromptsToCloseSaveOrDiscard() throws Exception {
        openEditor(photoFile());
        grantStorage();
        stroke(0);
        click(R.id.imgBtnHome);
        assertEquals(View.VISIBLE, visibility(R.id.saveDialog));
        click(R.id.save_dialog_close);
        assertEquals(View.GONE, visibility(R.id.saveDialog));
        activity.onBackPressed();
        activity.onBackPressed();
        // After the prompt is closed, two back presses still leave it hidden.
        assertEquals(View.GONE, visibility(R.id.saveDialog));

        click(R.id.imgBtnHome);
        click(R.id.save_dialog_apply);
        Bitmap saved = savedImage(Intent.ACTION_VIEW);
        // Saving from the prompt writes the edited photo, whose black stroke keeps the centre's
        // red under 60, and the editor stays open.
        assertTrue(Color.red(saved.getPixel(saved.getWidth() / 2, saved.getHeight() / 2)) < 60);
        assertFalse(activity.isFinishing());

        stroke(0);
        activity.onBackPressed();
        click(R.id.save_dialog_cancel);
        // Discarding from the prompt finishes the activity with the new stroke unsaved.
        assertTrue(activity.isFinishing());
    }
}
