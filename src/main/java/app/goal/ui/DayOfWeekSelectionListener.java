package app.goal.ui;

import android.view.View;
import android.widget.AdapterView;

/**
 * Class to handle selections for the day of the week.
 */
public final class DayOfWeekSelectionListener implements AdapterView.OnItemSelectedListener {

    public final ReminderSection section;

    public DayOfWeekSelectionListener(ReminderSection section) {
        this.section = section;
    }

    @Override
    public void onItemSelected(AdapterView<?> parent, View view, int position, long id) {
        // Stores the item's value rather than the position, so the day number comes from the
        // entries in UiHelper.weekDays.
        section.dayOfWeek = section.dayOfWeekAdapter.items[position].value;
    }

    @Override
    public void onNothingSelected(AdapterView<?> parent) {
        // Another interface callback
    }
}
