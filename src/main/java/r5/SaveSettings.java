package r5;

/**
 * How PhotoEditor.saveAsBitmap draws the picture. The editor saves with the defaults.
 */
public class SaveSettings {

    /**
     * True: the edit frames of placed views are left out of the saved picture.
     */
    public boolean isClearEditFrames() {
        return true;
    }
}
