/*
 * Button visibilities for the filter panel: every button shown except back.
 */
package v5;

import static android.view.View.GONE;
import static android.view.View.VISIBLE;

/**
 * The filter panel.
 */
public class FilterPanelState extends PanelVisibility {

    public FilterPanelState() {
        super(VISIBLE, GONE, VISIBLE, VISIBLE, VISIBLE);
    }
}
