/*
 * Button visibilities for the paint panel: every button shown except back.
 */
package v5;

import static android.view.View.GONE;
import static android.view.View.VISIBLE;

/**
 * The paint panel.
 */
public class PaintPanelState extends PanelVisibility {

    public PaintPanelState() {
        super(VISIBLE, GONE, VISIBLE, VISIBLE, VISIBLE);
    }
}
