package q5;

import r5.ViewType;

/**
 * What the editor reports about its strokes and placed views.
 */
public interface OnPhotoEditorListener {

    void onAddView(ViewType viewType);

    void onRemoveView(ViewType viewType);

    void onStartViewChange(ViewType viewType);

    void onStopViewChange(ViewType viewType);
}
