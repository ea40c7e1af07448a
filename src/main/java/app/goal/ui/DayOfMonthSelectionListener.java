/*
 * Copies the day picked in the day-of-month spinner into ReminderSection.dayOfMonth, where
 * buildReminder later reads it for monthly (type 3) reminders.
 */
package app.goal.ui;

import android.view.View;
import android.widget.AdapterView;

public final class DayOfMonthSelectionListener implements AdapterView.OnItemSelectedListener {

    public final ReminderSection section;

    public DayOfMonthSelectionListener(ReminderSection section) {
        this.section = section;
    }

    @Override
    public void onItemSelected(AdapterView<?> parent, View view, int position, long id) {
        // The adapter holds the Integers 1 to 31, so position 0 yields 1 and a selection never
        // leaves the field at 0.
        section.dayOfMonth = (Integer) section.dayOfMonthAdapter.getItem(position);
    }

    @Override
    public void onNothingSelected(AdapterView<?> parent) {
        // Another interface callback
    }
}
