/*
 * Button visibilities for the sticker categories: every button shown except back.
 */
package v5;

import static android.view.View.GONE;
import static android.view.View.VISIBLE;

/**
 * The sticker categories.
 */
public class StickerPanelState extends PanelVisibility {

    public StickerPanelState() {
        super(VISIBLE, GONE, VISIBLE, VISIBLE, VISIBLE);
    }
}
