/*
 * Groups nine text views of a goal summary layout: the daily, weekly and monthly title and amount
 * pairs, two empty_text_view texts and the remaining-to-goal text, plus the preferences passed in.
 * setAllVisibility applies one visibility to all nine at once, so the summary can be shown or
 * hidden as a block.
 */
package app.goal.ui;

import android.content.SharedPreferences;
import android.view.View;
import android.widget.TextView;

import com.galravex.R;

public final class SummaryViews  {
    /**
     * Not read by this class.
     */
    public final SharedPreferences preferences;
    public final TextView emptyView1;
    public final TextView dailyTitle;
    public final TextView dailyAmount;
    public final TextView remainingToGoal;
    public final TextView weeklyTitle;
    public final TextView weeklyAmount;
    public final TextView emptyView2;
    public final TextView monthlyTitle;
    public final TextView monthlyAmount;

    public SummaryViews(View view, SharedPreferences preferences) {
        this.emptyView1 = view.findViewById(R.id.empty_text_view_1);
        this.dailyTitle = view.findViewById(R.id.daily_title);
        this.dailyAmount = view.findViewById(R.id.daily_amount);
        // GoalAchievedAnimator looks up the same id, so on one layout both objects hold the same
        // view and can change its visibility independently.
        this.remainingToGoal = view.findViewById(R.id.remaining_to_goal);
        this.weeklyTitle = view.findViewById(R.id.weekly_title);
        this.weeklyAmount = view.findViewById(R.id.weekly_amount);
        this.emptyView2 = view.findViewById(R.id.empty_text_view_2);
        this.monthlyTitle = view.findViewById(R.id.monthly_title);
        this.monthlyAmount = view.findViewById(R.id.monthly_amount);
        this.preferences = preferences;
    }

    /**
     * visibility should be View.VISIBLE, View.INVISIBLE or View.GONE, as setVisibility expects.
     */
    public final void setAllVisibility(int visibility) {
        this.emptyView1.setVisibility(visibility);
        this.dailyTitle.setVisibility(visibility);
        this.dailyAmount.setVisibility(visibility);
        this.remainingToGoal.setVisibility(visibility);
        this.weeklyTitle.setVisibility(visibility);
        this.weeklyAmount.setVisibility(visibility);
        this.emptyView2.setVisibility(visibility);
        this.monthlyTitle.setVisibility(visibility);
        this.monthlyAmount.setVisibility(visibility);
    }
}
