/*
 * Button visibilities for the text panel: every button shown except back.
 */
package v5;

import static android.view.View.GONE;
import static android.view.View.VISIBLE;

/**
 * The text panel.
 */
public class TextPanelState extends PanelVisibility {

    public TextPanelState() {
        super(VISIBLE, GONE, VISIBLE, VISIBLE, VISIBLE);
    }
}
