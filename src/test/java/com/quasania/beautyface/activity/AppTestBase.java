package com.quasania.beautyface.activity;

import static org.junit.Assert.assertEquals;
import static org.robolectric.Shadows.shadowOf;

import android.Manifest;
import android.app.Activity;
import android.content.Intent;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.graphics.Canvas;
import android.graphics.Color;
import android.net.Uri;
import android.os.Looper;
import android.os.SystemClock;
import android.view.MotionEvent;
import android.view.View;

import androidx.recyclerview.widget.RecyclerView;

import com.bumptech.glide.Glide;
import com.quasania.beautyface.R;
import com.quasania.beautyface.photoeditor.views.PhotoEditorView;

import org.junit.After;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowActivity;

import java.io.File;
import java.io.FileOutputStream;
import java.lang.reflect.Field;
import java.time.Duration;

/**
 * Starts the app as a user does: the launcher, the image picker answered with a photo, the editor.
 */
@RunWith(RobolectricTestRunner.class)
public abstract class AppTestBase {

    static final int PHOTO = Color.rgb(200, 40, 40);

    EditImageActivity activity;

    PhotoEditorView photoEditorView;

    @After
    public void tearDown() {
        Glide.tearDown();
    }

    /** A 200 x 100 photo. */
    static File photoFile() throws Exception {
        Bitmap bitmap = Bitmap.createBitmap(200, 100, Bitmap.Config.ARGB_8888);
        bitmap.eraseColor(PHOTO);
        File file = File.createTempFile("photo", ".png");
        try (FileOutputStream out = new FileOutputStream(file)) {
            bitmap.compress(Bitmap.CompressFormat.PNG, 100, out);
        }
        return file;
    }

    /** Runs the launcher, answers its picker with the file and returns the editor's intent. */
    static Intent pick(File file) {
        Activity start = Robolectric.buildActivity(StartActivity.class).setup().get();
        ShadowActivity shadow = shadowOf(start);
        Intent picker = shadow.getNextStartedActivity();
        assertEquals(Intent.ACTION_GET_CONTENT, picker.getAction());
        assertEquals("image/*", picker.getType());
        shadow.receiveResult(picker, Activity.RESULT_OK, new Intent().setData(Uri.fromFile(file)));
        return shadow.getNextStartedActivity();
    }

    /** Opens the editor on the picked photo and waits until the photo is fitted to the view. */
    void openEditor(File file) throws Exception {
        activity = Robolectric.buildActivity(EditImageActivity.class, pick(file)).setup().get();
        photoEditorView = activity.findViewById(R.id.photoEditorView);
        for (int i = 0; i < 100 && (int) field("imageWidth") == 0; i++) {
            idle();
            Thread.sleep(20);
        }
        idle();
    }

    Object field(String name) throws Exception {
        Field field = EditImageActivity.class.getDeclaredField(name);
        field.setAccessible(true);
        return field.get(activity);
    }

    void grantStorage() {
        shadowOf(activity.getApplication()).grantPermissions(Manifest.permission.WRITE_EXTERNAL_STORAGE);
    }

    /** The image that the chooser offers, as the app saved it. */
    Bitmap savedImage(String action) {
        Intent chooser = shadowOf(activity).getNextStartedActivity();
        Intent intent = chooser.getParcelableExtra(Intent.EXTRA_INTENT);
        assertEquals(action, intent.getAction());
        Uri uri = Intent.ACTION_VIEW.equals(action) ? intent.getData() : intent.getParcelableExtra(Intent.EXTRA_STREAM);
        return BitmapFactory.decodeFile(uri.getPath());
    }

    static void idle() {
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofSeconds(1));
    }

    void click(int id) {
        activity.findViewById(id).performClick();
        idle();
    }

    void clickItem(int recyclerViewId, int position) {
        RecyclerView recyclerView = activity.findViewById(recyclerViewId);
        recyclerView.findViewHolderForAdapterPosition(position).itemView.performClick();
        idle();
    }

    int visibility(int id) {
        return activity.findViewById(id).getVisibility();
    }
    /** One finger down at the first point, along the others, up at the last. */
    static void drag(View view, float... xy) {
        long t = SystemClock.uptimeMillis();
        for (int i = 0; i < xy.length; i += 2) {
            int action = i == 0 ? MotionEvent.ACTION_DOWN
                    : i == xy.length - 2 ? MotionEvent.ACTION_UP : MotionEvent.ACTION_MOVE;
            view.dispatchTouchEvent(MotionEvent.obtain(t, t + i, action, xy[i], xy[i + 1], 0));
        }
        idle();
    }

    /** The colour that the photo editor view shows dy pixels below its centre. */
    int pixel(int dy) {
        Bitmap bitmap = Bitmap.createBitmap(photoEditorView.getWidth(), photoEditorView.getHeight(),
                Bitmap.Config.ARGB_8888);
        photoEditorView.draw(new Canvas(bitmap));
        return bitmap.getPixel(bitmap.getWidth() / 2, bitmap.getHeight() / 2 + dy);
    }

    /** Picks the tool at that place of the tools bar and drags a finger across the photo's middle. */
    void stroke(int tool) {
        clickItem(R.id.rvConstraintTools, tool);
        float y = photoEditorView.getHeight() / 2f;
        drag(photoEditorView, 20, y, photoEditorView.getWidth() / 2f, y, photoEditorView.getWidth() - 20, y);
    }
}
