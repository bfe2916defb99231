/*
 * Callback that receives the colour filter mode picked in the filter list.
 */
package m5;

import r5.EditMode;

public interface OnEditModeListener {

    void onEditModeChanged(EditMode mode);
}
