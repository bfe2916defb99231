/*
 * The tools bar list. Each row shows an icon from ICONS and the ToolType constant's name at the
 * same position, and a tap reports that tool without marking the row as picked.
 */
package k5;

import com.quasania.beautyface.R;

import l5.ToolType;
import m5.OnToolSelectListener;

public class ToolsAdapter extends PanelAdapter {

    /**
     * Must stay in ToolType order: BRUSH, TEXT, ERASER, FILTER, STICKER. The row count comes from
     * this array.
     */
    private static final int[] ICONS = {R.drawable.tool_brush, R.drawable.tool_text,
            R.drawable.tool_eraser, R.drawable.tool_filter, R.drawable.tool_sticker};

    private final OnToolSelectListener listener;

    public ToolsAdapter(OnToolSelectListener listener) {
        this.listener = listener;
    }

    @Override
    protected void bind(Holder holder, int position) {
        holder.icon.setImageResource(ICONS[position]);
        holder.label.setText(ToolType.values()[position].name());
    }

    @Override
    protected void onItemClick(int position) {
        listener.onToolSelected(ToolType.values()[position]);
    }

    @Override
    public int getItemCount() {
        return ICONS.length;
    }
}
