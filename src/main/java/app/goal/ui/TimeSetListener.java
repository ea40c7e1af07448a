/*
 * Receives the time picked for a reminder, shows it as HH:mm in the ReminderSection's set-time
 * view and stores it in that section's timestamp.
 */
package app.goal.ui;

import android.app.TimePickerDialog;
import android.widget.TimePicker;

import java.text.SimpleDateFormat;
import java.util.Calendar;
import java.util.Date;

public final class TimeSetListener implements TimePickerDialog.OnTimeSetListener {
    public final ReminderTimeClickListener owner;

    public TimeSetListener(ReminderTimeClickListener reminderTimeClickListener) {
        super();
        this.owner = reminderTimeClickListener;
    }

    @Override
    public final void onTimeSet(TimePicker timePicker, int hourOfDay, int minute) {
        owner.getClass();
        // The calendar starts at the current moment, so the stored timestamp carries today's date
        // with the picked hour and minute; isReminderValid later copies only the hour and minute
        // onto the specific day.
        Calendar calendar = Calendar.getInstance();
        calendar.set(Calendar.HOUR_OF_DAY, hourOfDay);
        calendar.set(Calendar.MINUTE, minute);
        // Seconds are zeroed, but milliseconds keep the current moment's value.
        calendar.set(Calendar.SECOND, 0);
        Date date = calendar.getTime();
        // HH counts hours from 0 to 23, so five past midnight is shown as 00:05.
        SimpleDateFormat simpleDateFormat = new SimpleDateFormat("HH:mm");
        ReminderSection form = owner.section;
        String formatTime = simpleDateFormat.format(date);
        form.setTimeView.setText(formatTime);

        form.timestamp = date.getTime();
    }
}
