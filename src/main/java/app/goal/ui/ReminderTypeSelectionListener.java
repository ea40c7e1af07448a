/*
 * Handles choices in the frequency spinner by storing the chosen item's value as the section's
 * reminder type and then refreshing which reminder inputs are shown.
 */
package app.goal.ui;

import android.view.View;
import android.widget.AdapterView;

/**
 * Selection listener for the goal reminder type {@link androidx.appcompat.widget.AppCompatSpinner}
 */
public final class ReminderTypeSelectionListener implements AdapterView.OnItemSelectedListener {

    public final ReminderSection section;

    public ReminderTypeSelectionListener(ReminderSection section) {
        this.section = section;
    }

    @Override
    public void onItemSelected(AdapterView<?> parent, View view, int position, long id) {
        // The item's value, not the spinner position, becomes the type that showFieldsForType and
        // buildReminder switch on.
        section.reminderType = section.frequencyAdapter.items[position].value;
        section.showFieldsForType(section.reminderType);
    }

    @Override
    public void onNothingSelected(AdapterView<?> parent) {
        // Another interface callback
    }
}
