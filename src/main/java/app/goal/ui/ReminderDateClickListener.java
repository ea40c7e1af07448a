/*
 * Click listener on the reminder date field. It opens DatePickerFragment preset to the form's
 * specificDate.
 */
package app.goal.ui;

import android.view.View;

/**
 * Opens the date picker with the reminder's specificDate and 2. The goal date picker passes 1
 * instead.
 */
public final class ReminderDateClickListener implements View.OnClickListener {
    public final ReminderSection form;

    public ReminderDateClickListener(ReminderSection form) {
        this.form = form;
    }

    @Override
    public final void onClick(View view) {
        // Type 2 tells the host's onDateChanged that the pick is for the reminder. A specificDate
        // of 0 opens the picker on today.
        DatePickerFragment.Companion.show(form.activity.getSupportFragmentManager(), this.form.specificDate, 2);
    }
}
