package v5;

import static android.view.View.GONE;

/**
 * A pending edit: only OK and Cancel act.
 */
public class PanelVisibilityConfirm extends PanelVisibility {

    public PanelVisibilityConfirm() {
        super(GONE, GONE, GONE, GONE, GONE);
    }
}
