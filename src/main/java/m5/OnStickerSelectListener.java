/*
 * Callback that receives the sticker category tapped in the category list.
 */
package m5;

import n5.Sticker;

public interface OnStickerSelectListener {

    void onStickerSelected(Sticker sticker);
}
