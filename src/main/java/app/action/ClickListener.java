/*
 * Starts an add screen from a list's add button, choosing by kind. Kind 5 treats target as a
 * Fragment and starts the goal editor from it. Every other kind treats target as a
 * GoalSavingsSection and starts the saving screen for that section's goal from the section's
 * activity, expecting a result back.
 */
package app.action;

import android.content.Intent;
import android.view.View;

import androidx.fragment.app.Fragment;

import com.galravex.ui.activity.AddEditGoalActivity;
import com.galravex.ui.activity.SavingActivity;

import app.goal.ui.GoalSavingsSection;

/**
 * Add-button clicks, by kind: 5 opens the goal editor to add a goal (target: the goal list
 * fragment), 6 opens the saving screen to add a saving to the section's goal, for result 200.
 */
public final class ClickListener implements View.OnClickListener {
    public final int kind;
    public final Object target;

    public ClickListener(int kind, Object target) {
        this.kind = kind;
        this.target = target;
    }

    @Override
    public void onClick(View view) {
        // The kind must match the type of the target, or one of the casts below throws
        // ClassCastException. Kind 6 and any other value besides 5 take the else branch.
        if (kind == 5) {
            Fragment fragment = (Fragment) target;
            fragment.startActivity(new Intent(fragment.getActivity(), AddEditGoalActivity.class));
        } else {
            GoalSavingsSection section = (GoalSavingsSection) target;
            // The reply comes back to section.activity under request code 200, not to this
            // listener.
            section.activity.startActivityForResult(
                    SavingActivity.createIntent(section.activity, section.goal.getId(), SavingActivity.NO_ID, 0), 200);
        }
    }
}
