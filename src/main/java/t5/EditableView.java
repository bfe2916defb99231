package t5;

/**
 * A sticker or text placed on the photo.
 */
public interface EditableView {

    void setInEdit(boolean inEdit);

    OperationListener getOperationListener();

    interface OperationListener {

        /**
         * Removes the view from the photo and from history.
         */
        void onDelete();
    }
}
