/*
 * Callback asked to open the add-text dialog when the text panel's entry is tapped.
 */
package m5;

public interface OnTextDialogListener {

    void onShowTextDialog();
}
