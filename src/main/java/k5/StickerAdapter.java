/*
 * A panel list of the sticker categories, one icon for each entry of Sticker.CATEGORIES. A tap
 * marks the entry as picked and reports its category.
 */
package k5;

import m5.OnStickerSelectListener;
import n5.Sticker;

/**
 * The sticker categories.
 */
public class StickerAdapter extends PanelAdapter {

    private final OnStickerSelectListener listener;

    public StickerAdapter(OnStickerSelectListener listener) {
        this.listener = listener;
    }

    @Override
    protected void bind(Holder holder, int position) {
        holder.icon.setImageResource(Sticker.CATEGORIES.get(position).getIcon());
    }

    @Override
    protected void onItemClick(int position) {
        select(position);
        // The category object is passed, so the listener can build that category's sticker list.
        listener.onStickerSelected(Sticker.CATEGORIES.get(position));
    }

    @Override
    public int getItemCount() {
        return Sticker.CATEGORIES.size();
    }
}
