/*
 * A panel list with one text item for each EditMode constant, in declaration order. Each item
 * shows the constant's name with the icon hidden. A tap marks the item as picked and reports that
 * mode.
 */
package k5;

import android.view.View;

import m5.OnEditModeListener;
import r5.EditMode;

public class FilterAdapter extends PanelAdapter {

    private final OnEditModeListener listener;

    public FilterAdapter(OnEditModeListener listener) {
        this.listener = listener;
    }

    @Override
    protected void bind(Holder holder, int position) {
        holder.icon.setVisibility(View.GONE);
        holder.label.setText(EditMode.values()[position].name());
    }

    @Override
    protected void onItemClick(int position) {
        // Marked before the listener runs, so the highlight moves even if the listener switches
        // panels.
        select(position);
        listener.onEditModeChanged(EditMode.values()[position]);
    }

    @Override
    public int getItemCount() {
        return EditMode.values().length;
    }
}
