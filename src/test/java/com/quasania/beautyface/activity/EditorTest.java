/*
 * Opens the editor on the generated 200 x 100 photo before each test, then drives the tools by
 * clicking list items and dragging across the view. Results are read back as pixels drawn by the
 * photo editor view, as button and panel visibility, as child counts, and in one test straight
 * from the editor's history.
 */
package com.quasania.beautyface.activity;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotEquals;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;

import android.graphics.Color;
import android.view.MotionEvent;
import android.view.MotionEvent.PointerCoords;
import android.view.MotionEvent.PointerProperties;
import android.view.View;
import android.widget.SeekBar;

import com.quasania.beautyface.R;

import org.junit.Before;
import org.junit.Test;

import o5.PhotoEditor;
import w5.UndoRedoState;

public class EditorTest extends AppTestBase {

    @Before
    public void open() throws Exception {
        openEditor(photoFile());
    }

    @Test
    public void paintDrawsInPickedColourOpacityAndSize() {
        clickItem(R.id.rvConstraintTools, 0);
        assertEquals(View.VISIBLE, visibility(R.id.paintView));
        // Picks colour 4, half opacity and size 10 before the stroke is drawn with the same paint
        // tool.
        clickItem(R.id.rvColors, 4);
        ((SeekBar) activity.findViewById(R.id.sbOpacity)).setProgress(50);
        ((SeekBar) activity.findViewById(R.id.sbSize)).setProgress(10);
        stroke(0);

        int half = pixel(0);
        // A half-opaque stroke mixes evenly with the photo: red 200 falls to 100 and green 40
        // rises to (40 + 255) / 2 = 147, so the picked colour has no red and full green.
        assertEquals(Color.red(PHOTO) / 2, Color.red(half), 3);
        assertEquals((Color.green(PHOTO) + 255) / 2, Color.green(half), 3);
        // The stroke still covers 3 pixels below the drag line but not 8, which bounds its width.
        assertEquals(half, pixel(3));
        assertEquals(PHOTO, pixel(8));
        assertEquals(View.VISIBLE, visibility(R.id.imgBtnUndo));
        assertEquals(View.GONE, visibility(R.id.imgBtnUndoDisabled));
    }

    @Test
    public void eraserErasesStrokeNotPhoto() {
        stroke(0);
        // With nothing picked, the brush draws black.
        assertEquals(Color.BLACK, pixel(0));
        // Tool 2 is the eraser; it takes the black stroke off and leaves the photo's red.
        stroke(2);
        assertEquals(PHOTO, pixel(0));
    }

    @Test
    public void undoAndRedoTakeBackAndPutBackStroke() {
        stroke(0);
        click(R.id.imgBtnUndo);
        assertEquals(PHOTO, pixel(0));
        assertEquals(View.VISIBLE, visibility(R.id.imgBtnUndoDisabled));
        assertEquals(View.VISIBLE, visibility(R.id.imgBtnRedo));
        click(R.id.imgBtnRedo);
        assertEquals(Color.BLACK, pixel(0));
        assertEquals(View.VISIBLE, visibility(R.id.imgBtnUndo));
        assertEquals(View.VISIBLE, visibility(R.id.imgBtnRedoDisabled));
    }

    @Test
    public void filterChangesPhotoAndNoneTakesItOff() {
        clickItem(R.id.rvConstraintTools, 3);
        clickItem(R.id.rvFilterView, 1);
        int gray = pixel(0);
        // Filter 1 brings the three channels within 2 of each other, so the red photo turns grey.
        assertEquals(Color.red(gray), Color.green(gray), 2);
        assertEquals(Color.green(gray), Color.blue(gray), 2);
        clickItem(R.id.rvFilterView, 0);
        assertEquals(PHOTO, pixel(0));
    }

    @Test
    public void stickerIsMovedResizedReplacedCancelledAndConfirmed() {
        clickItem(R.id.rvStickerView, 0);
        assertEquals(View.VISIBLE, visibility(R.id.imgBtnBack));
        activity.onBackPressed();
        idle();
        // Back from the sticker list returns to the sticker panel without placing anything.
        assertEquals(View.VISIBLE, visibility(R.id.rvStickerView));
        clickItem(R.id.rvStickerView, 0);
        clickItem(R.id.rvStickerListView, 0);
        assertEquals(View.VISIBLE, visibility(R.id.confirmView));
        // The view has two children before any sticker, so the first placed one sits at index 2.
        View sticker = photoEditorView.getChildAt(2);
        float x = photoEditorView.getWidth() / 2f;
        float y = photoEditorView.getHeight() / 2f;
        // Dragging from the centre by 30 and 10 moves the sticker by exactly that much.
        drag(photoEditorView, x, y, x + 30, y + 10, x + 30, y + 10);
        assertEquals(30, sticker.getTranslationX(), 0.1);
        assertEquals(10, sticker.getTranslationY(), 0.1);
        sticker.dispatchTouchEvent(MotionEvent.obtain(0, 0, MotionEvent.ACTION_DOWN, 0, 0, 0));
        sticker.dispatchTouchEvent(pinch(MotionEvent.ACTION_POINTER_DOWN | 1 << MotionEvent.ACTION_POINTER_INDEX_SHIFT, 20));
        sticker.dispatchTouchEvent(pinch(MotionEvent.ACTION_MOVE, 40));
        // The two fingers start 20 pixels apart and move to 40, so the scale becomes 40 / 20 = 2.
        assertEquals(2, sticker.getScaleX(), 0.01);

        clickItem(R.id.rvStickerListView, 1);
        assertEquals(3, photoEditorView.getChildCount());
        // Picking another sticker while one waits for confirmation replaces it instead of adding a
        // second one.
        assertNotEquals(sticker, photoEditorView.getChildAt(2));
        click(R.id.cancelBtn);
        assertEquals(2, photoEditorView.getChildCount());
        // Cancelling removes the pending sticker and leaves nothing to undo.
        assertEquals(View.VISIBLE, visibility(R.id.imgBtnUndoDisabled));

        clickItem(R.id.rvStickerView, 1);
        clickItem(R.id.rvStickerListView, 0);
        click(R.id.confirmBtn);
        assertEquals(3, photoEditorView.getChildCount());
        // A confirmed sticker has no background and can be undone.
        assertNull(photoEditorView.getChildAt(2).getBackground());
        assertEquals(View.VISIBLE, visibility(R.id.imgBtnUndo));

        clickItem(R.id.rvStickerView, 0);
        clickItem(R.id.rvStickerListView, 1);
        // While a new sticker waits for confirmation, undo shows as disabled.
        assertEquals(View.VISIBLE, visibility(R.id.imgBtnUndoDisabled));
        activity.onBackPressed();
        // Back drops the pending sticker, and the confirmed one stays.
        assertEquals(3, photoEditorView.getChildCount());
    }

    /** Two fingers, span pixels apart. */
    private static MotionEvent pinch(int action, float span) {
        // Pointer 0 stays at (0, 0) and pointer 1, with id 1, sits span pixels to its right.
        PointerProperties[] properties = {new PointerProperties(), new PointerProperties()};
        properties[1].id = 1;
        PointerCoords[] coords = {new PointerCoords(), new PointerCoords()};
        coords[1].x = span;
        return MotionEvent.obtain(0, 0, action, 2, properties, coords, 0, 0, 1, 1, 0, 0, 0, 0);
    }

    @Test
    public void historyKeepsPendingEntryApartUntilCommitted() throws Exception {
        PhotoEditor editor = (PhotoEditor) field("photoEditor");
        UndoRedoState history = editor.getUndoRedoState();
        editor.addText("a", Color.WHITE);
        // "a" is pending and last, so undo(true) takes it back and the history is clean.
        editor.undo(true);
        assertTrue(history.isClean());
        editor.addText("b", Color.WHITE);
        history.commit();
        // Once "b" is committed it is no longer pending, so undo(true) does nothing.
        editor.undo(true);
        assertFalse(history.isClean());
        editor.addText("c", Color.WHITE);
        history.rollback();
        // Rollback removes the pending "c" from both lists; only "b" stays on the photo, and
        // nothing can be redone.
        assertEquals(3, photoEditorView.getChildCount());
        assertFalse(history.canRedo());
        editor.undo(false);
        assertTrue(history.isClean());
        // A plain undo still takes back the committed "b", which can then be redone.
        assertTrue(history.canRedo());
    }
}
