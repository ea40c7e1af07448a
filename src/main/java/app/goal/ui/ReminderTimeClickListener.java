/*
 * On click, opens a time picker that starts at the current hour and minute and follows the
 * device's 24-hour setting. The chosen time is passed to a TimeSetListener built around this
 * listener.
 */
package app.goal.ui;

import android.app.TimePickerDialog;
import android.text.format.DateFormat;
import android.view.View;

import java.util.Calendar;

public final class ReminderTimeClickListener implements View.OnClickListener {

    public final ReminderSection section;

    public ReminderTimeClickListener(ReminderSection section) {
        this.section = section;
    }

    @Override
    public void onClick(View v) {
        final Calendar currentTime = Calendar.getInstance();
        int hour = currentTime.get(Calendar.HOUR_OF_DAY);
        int minute = currentTime.get(Calendar.MINUTE);
        new TimePickerDialog(section.activity, new TimeSetListener(this), hour, minute,
                DateFormat.is24HourFormat(section.activity)).show();
    }
}
