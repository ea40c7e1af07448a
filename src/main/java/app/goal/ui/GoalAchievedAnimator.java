/*
 * Shows the goal-achieved state in a goal summary view. showAchieved swaps the remaining-amount
 * text for a result message and plays a Lottie animation, while reset stops the animation and
 * hides it and the result. The current animator listener is kept in a field so reset can detach it
 * before a new one is added.
 */
package app.goal.ui;

import android.view.View;
import android.widget.TextView;

import com.airbnb.lottie.LottieAnimationView;
import com.galravex.R;

public final class GoalAchievedAnimator {
    public AchievedAnimationListener animatorListener;
    public final TextView remainingView;
    public final TextView resultView;
    public final LottieAnimationView animation;

    public GoalAchievedAnimator(View view) {
        this.animation = view.findViewById(R.id.lottie_goal_achieved);
        this.remainingView = view.findViewById(R.id.remaining_to_goal);
        this.resultView = view.findViewById(R.id.goal_finished_result);
    }

    /**
     * reset does not make remainingView visible again; a caller that needs it back must set it.
     */
    public final void reset() {
        animation.removeAnimatorListener(animatorListener);
        animation.cancelAnimation();
        animation.setVisibility(View.GONE);
        resultView.setVisibility(View.GONE);
    }

    public final void showAchieved(int achievementTextResId, int animationRes) {
        // Running reset first removes the previous listener and cancels any running animation, so
        // repeated calls don't stack listeners.
        reset();
        resultView.setVisibility(View.VISIBLE);
        resultView.setText(achievementTextResId);
        remainingView.setVisibility(View.GONE);
        animation.invalidate();
        animation.setAnimation(animationRes);
        animatorListener = new AchievedAnimationListener(this);
        animation.addAnimatorListener(animatorListener);
        animation.setVisibility(View.VISIBLE);
        animation.playAnimation();
    }
}
