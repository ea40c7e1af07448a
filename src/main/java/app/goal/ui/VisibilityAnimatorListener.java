/*
 * Applies a stored visibility to the reminder layout when its fade animation ends, so the layout
 * becomes GONE only after it has faded out.
 */
package app.goal.ui;

import android.animation.Animator;
import android.animation.AnimatorListenerAdapter;

public  final class VisibilityAnimatorListener extends AnimatorListenerAdapter {
    public final ReminderCheckListener owner;
    public final int visibility;

    public VisibilityAnimatorListener(ReminderCheckListener owner, int visibility) {
        this.owner = owner;
        this.visibility = visibility;
    }

    @Override
    public final void onAnimationEnd(Animator animator) {
        super.onAnimationEnd(animator);
        // Reaches the layout through the check listener's form controller.
        owner.owner.reminderForm.reminderLayout.setVisibility(visibility);
    }
}
