package w5;

import android.transition.TransitionManager;
import android.view.View;

import androidx.constraintlayout.widget.ConstraintLayout;
import androidx.constraintlayout.widget.ConstraintSet;

public class ViewUtils {

    /**
     * Shows or hides a direct child of root through the constraint set, with a transition.
     */
    public static void animateVisibility(ConstraintSet constraintSet, ConstraintLayout root, int viewId, boolean visible) {
        TransitionManager.beginDelayedTransition(root);
        constraintSet.clone(root);
        constraintSet.setVisibility(viewId, visible ? View.VISIBLE : View.GONE);
        constraintSet.applyTo(root);
    }
}
