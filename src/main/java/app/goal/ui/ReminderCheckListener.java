/*
 * Reacts to the goal form's reminder switch: turning it on enables reminders through ReminderUtils
 * and fades the reminder layout in, and turning it off fades it out. VisibilityAnimatorListener
 * receives the target visibility, VISIBLE or GONE.
 */
package app.goal.ui;

import android.view.View;
import android.widget.CompoundButton;

import app.ui.ReminderUtils;

public final class ReminderCheckListener implements CompoundButton.OnCheckedChangeListener {
    public final GoalFormController owner;

    public ReminderCheckListener(GoalFormController owner) {
        this.owner = owner;
    }

    @Override
    public final void onCheckedChanged(CompoundButton compoundButton, boolean isChecked) {
        if (isChecked) {
            ReminderUtils.enableReminders(this.owner.activity);
            owner.reminderForm.reminderLayout.animate().alpha(1.0f).setListener(new VisibilityAnimatorListener(this, View.VISIBLE));
        } else {
            owner.reminderForm.reminderLayout.animate().alpha(0.0f).setListener(new VisibilityAnimatorListener(this, View.GONE));
        }
    }
}
