package com.quasania.beautyface.activity;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.graphics.Bitmap;
import android.graphics.Canvas;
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

        ImageView source = photoEditorView.getSource();
        assertNotNull(source.getDrawable());
        int imageWidth = (int) field("imageWidth");
        int imageHeight = (int) field("imageHeight");
        assertTrue(imageWidth == photoEditorView.getWidth() || imageHeight == photoEditorView.getHeight());
        if (photo == null) {
            assertEquals(2 * imageHeight, imageWidth);
        }
        assertEquals(View.VISIBLE, visibility(R.id.rvStickerView));
        assertEquals(View.VISIBLE, visibility(R.id.rvConstraintTools));
        assertEquals(View.GONE, visibility(R.id.loadDialog));
        ImageView loadImage = activity.findViewById(R.id.loadDialogImage);
        assertFalse(((AnimationDrawable) loadImage.getDrawable()).isRunning());

        View root = activity.getWindow().getDecorView();
        Bitmap screenshot = Bitmap.createBitmap(root.getWidth(), root.getHeight(), Bitmap.Config.ARGB_8888);
        root.draw(new Canvas(screenshot));
        try (FileOutputStream out = new FileOutputStream("target/editor.png")) {
            screenshot.compress(Bitmap.CompressFormat.PNG, 100, out);
        }
    }

    @Test
    public void withoutImageShowsMessage() {
        EditImageActivity editor = Robolectric.buildActivity(EditImageActivity.class).setup().get();
        assertFalse(editor.isFinishing());
        assertNotNull(ShadowToast.getTextOfLatestToast());
        assertEquals(View.GONE, editor.findViewById(R.id.loadDialog).getVisibility());
    }
}
