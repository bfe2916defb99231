/*
 * Checks that each tool in the tools bar opens its own panel while Home stays shown, and how the
 * text dialog adds, colours and cancels text. Panels are read by visibility, and placed text is
 * read from the photo editor view's children.
 */
package com.quasania.beautyface.activity;

import static org.junit.Assert.assertEquals;

import android.graphics.Color;
import android.graphics.drawable.ColorDrawable;
import android.view.View;
import android.view.ViewGroup;
import android.widget.EditText;
import android.widget.TextView;

import androidx.recyclerview.widget.RecyclerView;

import com.quasania.beautyface.R;

import org.junit.Before;
import org.junit.Test;

public class PanelsTest extends AppTestBase {

    @Before
    public void open() throws Exception {
        openEditor(photoFile());
    }

    @Test
    public void eachToolOpensItsPanel() {
        RecyclerView tools = activity.findViewById(R.id.rvConstraintTools);
        TextView label = tools.findViewHolderForAdapterPosition(4).itemView.findViewById(R.id.itemLabel);
        assertEquals("STICKER", label.getText().toString());
        // Tools 1 and 2 both open the text panel; the sticker panel opened last hides the filter
        // panel again.
        int[] panels = {R.id.paintView, R.id.rvTextView, R.id.rvTextView, R.id.rvFilterView, R.id.rvStickerView};
        for (int tool = 0; tool < panels.length; tool++) {
            clickItem(R.id.rvConstraintTools, tool);
            assertEquals(View.VISIBLE, visibility(panels[tool]));
            assertEquals(View.VISIBLE, visibility(R.id.imgBtnHome));
            assertEquals(View.GONE, visibility(R.id.imgBtnBack));
        }
        assertEquals(View.GONE, visibility(R.id.rvFilterView));
    }

    @Test
    public void textDialogPlacesTypedTextInPickedColour() {
        clickItem(R.id.rvConstraintTools, 1);
        clickItem(R.id.rvTextView, 0);
        assertEquals(View.VISIBLE, visibility(R.id.addTextDialog));
        click(R.id.addTextConfirmBtn);
        // Confirming with no text typed adds nothing, so the child count stays 2.
        assertEquals(2, photoEditorView.getChildCount());

        clickItem(R.id.rvTextView, 0);
        ((EditText) activity.findViewById(R.id.add_text_edit_text)).setText("Hi");
        RecyclerView colors = activity.findViewById(R.id.add_text_color_picker_recycler_view);
        View item = colors.findViewHolderForAdapterPosition(2).itemView;
        // Colour item 2 shows a grey background, yet the text colour it picks is red.
        assertEquals(activity.getColor(R.color.grayBackground), ((ColorDrawable) item.getBackground()).getColor());
        clickItem(R.id.add_text_color_picker_recycler_view, 2);
        click(R.id.addTextConfirmBtn);
        // The placed text is a group at index 2 whose first child holds the typed text.
        TextView text = (TextView) ((ViewGroup) photoEditorView.getChildAt(2)).getChildAt(0);
        assertEquals("Hi", text.getText().toString());
        assertEquals(Color.RED, text.getCurrentTextColor());
        assertEquals(View.VISIBLE, visibility(R.id.confirmView));

        clickItem(R.id.rvTextView, 0);
        ((EditText) activity.findViewById(R.id.add_text_edit_text)).setText("B");
        click(R.id.addTextCancelBtn);
        // Cancel discards "B", so only the pending "Hi" remains as a third child.
        assertEquals(3, photoEditorView.getChildCount());
    }
}
