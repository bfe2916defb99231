/*
 * Callback that receives the tool tapped in the tools bar.
 */
package m5;

import l5.ToolType;

public interface OnToolSelectListener {

    void onToolSelected(ToolType toolType);
}
