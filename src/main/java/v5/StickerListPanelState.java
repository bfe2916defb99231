package v5;

import static android.view.View.GONE;
import static android.view.View.VISIBLE;

/**
 * The stickers of one category: back returns to the categories.
 */
public class StickerListPanelState extends PanelVisibility {

    public StickerListPanelState() {
        super(GONE, VISIBLE, GONE, VISIBLE, VISIBLE);
    }
}
