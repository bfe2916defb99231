/*
 * Callback that receives the ARGB colour int of a tapped palette entry.
 */
package m5;

public interface OnColorSelectListener {

    void onColorSelected(int colorCode);
}
