package com.quasania.beautyface.activity;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotNull;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.Intent;
import android.graphics.Bitmap;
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

    /** The test photo's colour. */
    static final int PHOTO = Color.rgb(200, 40, 40);

    EditImageActivity activity;

    PhotoEditorView photoEditorView;

    @After
    public void tearDown() {
        Glide.tearDown();
    }

    /** A 200 x 100 photo of one colour, written as a PNG. */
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
        Intent picker = shadow.getNextStartedActivityForResult().intent;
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

    /** Runs what is posted, transitions included. */
    static void idle() {
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofSeconds(1));
    }

    void click(int id) {
        activity.findViewById(id).performClick();
        idle();
    }

    void clickItem(int recyclerViewId, int position) {
        RecyclerView recyclerView = activity.findViewById(recyclerViewId);
        RecyclerView.ViewHolder holder = recyclerView.findViewHolderForAdapterPosition(position);
        assertNotNull(holder);
        holder.itemView.performClick();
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

    /** The photo editor view as it shows now. */
    Bitmap screen() {
        Bitmap bitmap = Bitmap.createBitmap(photoEditorView.getWidth(), photoEditorView.getHeight(),
                Bitmap.Config.ARGB_8888);
        photoEditorView.draw(new Canvas(bitmap));
        return bitmap;
    }
}
