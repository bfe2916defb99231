/*
 * A panel list of eight fixed colours. Each item is filled with its colour over the background
 * colour given at construction. A tap reports that colour to the listener but does not mark the
 * item as picked.
 */
package k5;

import android.content.Context;
import android.graphics.Color;

import m5.OnColorSelectListener;

/**
 * A palette of colours, each on the given background colour.
 */
public class ColorAdapter extends PanelAdapter {

    /**
     * Adapter positions index this array directly, so this order is the palette order.
     */
    private static final int[] COLORS = {Color.BLACK, Color.WHITE, Color.RED, Color.YELLOW,
            Color.GREEN, Color.CYAN, Color.BLUE, Color.MAGENTA};

    private OnColorSelectListener listener;

    public ColorAdapter(Context context, int backgroundColorResource) {
        // The colour is resolved once, at construction, from the resource id.
        itemBackground = context.getColor(backgroundColorResource);
    }

    public void setOnColorSelectListener(OnColorSelectListener listener) {
        this.listener = listener;
    }

    @Override
    protected void bind(Holder holder, int position) {
        holder.icon.setBackgroundColor(COLORS[position]);
    }

    @Override
    protected void onItemClick(int position) {
        // Taps before a listener is set are ignored.
        if (listener != null) {
            listener.onColorSelected(COLORS[position]);
        }
    }

    @Override
    public int getItemCount() {
        return COLORS.length;
    }
}
