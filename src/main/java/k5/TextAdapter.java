/*
 * A panel list with one fixed item, an icon and the label "Add text". A tap marks that item as
 * picked and asks the listener to open the text dialog.
 */
package k5;

import com.quasania.beautyface.R;

import m5.OnTextDialogListener;

/**
 * The text panel: one entry, which opens the add-text dialog.
 */
public class TextAdapter extends PanelAdapter {

    private final OnTextDialogListener listener;

    public TextAdapter(OnTextDialogListener listener) {
        this.listener = listener;
    }

    @Override
    protected void bind(Holder holder, int position) {
        holder.icon.setImageResource(R.drawable.text_entry);
        holder.label.setText("Add text");
    }

    @Override
    protected void onItemClick(int position) {
        select(position);
        listener.onShowTextDialog();
    }

    @Override
    public int getItemCount() {
        // Always one row, so position is always 0.
        return 1;
    }
}
