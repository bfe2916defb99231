/*
 * A panel list of one category's sticker drawables. Each item shows its drawable as the icon. A
 * tap decodes that drawable to a bitmap and hands it to the listener, without marking any row as
 * picked.
 */
package k5;

import android.content.Context;
import android.graphics.BitmapFactory;

import m5.OnBitmapListener;
import n5.Sticker;

/**
 * The stickers of one category; a tap hands the sticker's bitmap on.
 */
public class StickerListAdapter extends PanelAdapter {

    private final Context context;

    private final OnBitmapListener listener;

    private final Sticker sticker;

    public StickerListAdapter(Context context, OnBitmapListener listener, Sticker sticker) {
        this.context = context;
        this.listener = listener;
        this.sticker = sticker;
    }

    @Override
    protected void bind(Holder holder, int position) {
        holder.icon.setImageResource(sticker.getStickers()[position]);
    }

    @Override
    protected void onItemClick(int position) {
        // Decodes a new bitmap from the resource on every tap, on the calling thread.
        listener.onAddBitmap(BitmapFactory.decodeResource(context.getResources(), sticker.getStickers()[position]));
    }

    @Override
    public int getItemCount() {
        return sticker.getStickers().length;
    }
}
