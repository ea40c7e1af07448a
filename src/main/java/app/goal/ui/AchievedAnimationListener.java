/*
 * Listener held on GoalAchievedAnimator's animation. When the animation ends, it hides the owner's
 * animation view.
 */
package app.goal.ui;

import android.animation.Animator;
import android.animation.AnimatorListenerAdapter;
import android.view.View;

/**
 * Hides the achieved animation once it has played; the result text stays shown.
 */
public final class AchievedAnimationListener extends AnimatorListenerAdapter {
    public final GoalAchievedAnimator owner;

    public AchievedAnimationListener(GoalAchievedAnimator owner) {
        this.owner = owner;
    }

    @Override
    public void onAnimationEnd(Animator animation) {
        // GONE rather than INVISIBLE, so the view also gives up its space in the layout.
        owner.animation.setVisibility(View.GONE);
    }
}
