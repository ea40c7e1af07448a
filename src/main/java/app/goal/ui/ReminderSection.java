/*
 * Binds the reminder part of a goal form. It looks up the spinners and text views, fills the
 * spinners with adapters, and attaches listeners that write the user's choices back into the
 * public fields timestamp, reminderType, dayOfWeek, dayOfMonth and specificDate. The type listener
 * also calls showFieldsForType to switch which inputs are visible. buildReminder then turns those
 * fields into a Reminder and throws a ReminderException when a value needed for the chosen type is
 * still 0. The constructor calls methods on all three spinners and on setDateView and setTimeView,
 * so these views must exist in the activity's layout.
 */
package app.goal.ui;

import android.view.View;
import android.widget.ArrayAdapter;
import android.widget.RelativeLayout;
import android.widget.TextView;

import androidx.appcompat.widget.AppCompatSpinner;

import com.galravex.R;
import com.galravex.model.Reminder;
import com.galravex.util.ReminderException;

import androidx.appcompat.app.AppCompatActivity;

import ui.adapter.SpinnerItemAdapter;
import app.ui.UiHelper;

/**
 * Controller for UI components of the reminder section.
 */
public final class ReminderSection {

    public final AppCompatActivity activity;

    public final RelativeLayout reminderLayout;
    public final AppCompatSpinner frequencySpinner;
    public final AppCompatSpinner dayOfWeekSpinner;
    public final AppCompatSpinner dayOfMonthSpinner;
    public final TextView reminderDateView;
    public final TextView setTimeView;
    public final TextView setDateView;
    public final View separatorView;

    public final SpinnerItemAdapter dayOfWeekAdapter;
    public final SpinnerItemAdapter frequencyAdapter;
    public final ArrayAdapter dayOfMonthAdapter;

    /**
     * Reminder time; 0 means none has been set, and buildReminder then throws for every type.
     */
    public long timestamp;
    /**
     * Starts at 1, the type for which showFieldsForType hides every extra input;
     * ReminderTypeSelectionListener replaces it with the chosen frequency item's value.
     */
    public int reminderType = 1;
    /**
     * Set by DayOfWeekSelectionListener and used only for type 2, where buildReminder does not
     * reject 0.
     */
    public int dayOfWeek;
    /**
     * Set by DayOfMonthSelectionListener to a value from 1 to 31; it stays 0 until a selection,
     * which buildReminder rejects for type 3.
     */
    public int dayOfMonth;

    /**
     * Date for type 4 reminders; 0 means none has been chosen yet.
     */
    public long specificDate;

    public ReminderSection(AppCompatActivity activity) {
        this.activity = activity;

        reminderLayout = activity.findViewById(R.id.reminder_layout);
        frequencySpinner = activity.findViewById(R.id.goal_frequency_spinner);
        dayOfWeekSpinner = activity.findViewById(R.id.goal_day_of_week_spinner);
        dayOfMonthSpinner = activity.findViewById(R.id.goal_day_of_month_spinner);

        //update the text color of the spinners
        UiHelper.tintSpinner(frequencySpinner);
        UiHelper.tintSpinner(dayOfWeekSpinner);
        UiHelper.tintSpinner(dayOfMonthSpinner);
        reminderDateView = activity.findViewById(R.id.goal_reminder_date);
        setTimeView = activity.findViewById(R.id.goal_set_time);
        setDateView = activity.findViewById(R.id.goal_set_date);
        separatorView = activity.findViewById(R.id.reminder_separator_2);

        //adapter
        dayOfWeekAdapter = new SpinnerItemAdapter(activity,
                UiHelper.weekDays);
        frequencyAdapter = new SpinnerItemAdapter(activity,
                UiHelper.frequencies);
        // Index i holds i + 1, so days[0] is 1 and days[30] is 31.
        Integer[] days = new Integer[31];
        for (int i = 0; i <= 30; i++) {
            days[i] = i + 1;
        }
        dayOfMonthAdapter = new ArrayAdapter<Integer>(activity, R.layout.spinner_item, days);

        dayOfWeekAdapter.setDropDownViewResource(R.layout.spinner_dropdown_item);
        frequencyAdapter.setDropDownViewResource(R.layout.spinner_dropdown_item);
        dayOfMonthAdapter.setDropDownViewResource(R.layout.spinner_dropdown_item);
        frequencySpinner.setAdapter(frequencyAdapter);
        dayOfWeekSpinner.setAdapter(dayOfWeekAdapter);
        dayOfMonthSpinner.setAdapter(dayOfMonthAdapter);

        //listeners
        frequencySpinner.setOnItemSelectedListener(new ReminderTypeSelectionListener(this));
        dayOfWeekSpinner.setOnItemSelectedListener(new DayOfWeekSelectionListener(this));
        setDateView.setOnClickListener(new ReminderDateClickListener(this));
        setTimeView.setOnClickListener(new ReminderTimeClickListener(this));
        dayOfMonthSpinner.setOnItemSelectedListener(new DayOfMonthSelectionListener(this));
    }

    /**
     * Build a {@link Reminder} model based on properties set.
     *
     * @return The built reminder
     * @throws ReminderException when building the reminder with invalid values
     */
    public Reminder buildReminder() throws ReminderException {
        Reminder reminder = new Reminder();
        reminder.setReminderType(reminderType);
        // The time is checked before the type-specific checks, so a missing time is reported even
        // when a type's own field is also missing.
        if (timestamp != 0) {
            reminder.setTimestamp(timestamp);
        } else {
            throw new ReminderException(activity.getString(R.string.reminder_error_no_time));
        }
        // Type 1 and any value outside 2 to 4 need no extra field; case 4 is the last case, so it
        // needs no break.
        switch (reminderType) {
            case 2:
                reminder.setDayOfWeek(dayOfWeek);
                break;
            case 3:
                if (dayOfMonth != 0){
                    reminder.setDayOfMonth(dayOfMonth);
                } else {
                    throw new ReminderException(activity.getString(
                            R.string.reminder_error_no_day_of_month));
                }
                break;
            case 4:
                if (specificDate != 0) {
                    reminder.setSpecificDay(specificDate);
                } else {
                    throw new ReminderException(activity.getString(
                            R.string.reminder_error_no_specific_date));
                }
        }
        return reminder;
    }

    /**
     * Show fields for reminder based on the reminder type
     *
     * @param selectedType reminder type
     */
    public void showFieldsForType(int selectedType) {
        // Type 1 hides all extra inputs, 2 shows the weekday spinner, 3 shows the day-of-month
        // spinner, and every other value, including 4, shows the date button.
        switch (selectedType) {
            case 1:
                dayOfWeekSpinner.setVisibility(View.GONE);
                reminderDateView.setVisibility(View.GONE);
                separatorView.setVisibility(View.GONE);
                setDateView.setVisibility(View.GONE);
                dayOfMonthSpinner.setVisibility(View.GONE);
                break;
            case 2:
                reminderDateView.setVisibility(View.VISIBLE);
                dayOfWeekSpinner.setVisibility(View.VISIBLE);
                separatorView.setVisibility(View.VISIBLE);
                setDateView.setVisibility(View.GONE);
                dayOfMonthSpinner.setVisibility(View.GONE);
                break;
            case 3:
                reminderDateView.setVisibility(View.VISIBLE);
                dayOfWeekSpinner.setVisibility(View.GONE);
                separatorView.setVisibility(View.VISIBLE);
                setDateView.setVisibility(View.GONE);
                dayOfMonthSpinner.setVisibility(View.VISIBLE);
                break;
            default:
                reminderDateView.setVisibility(View.VISIBLE);
                dayOfWeekSpinner.setVisibility(View.GONE);
                separatorView.setVisibility(View.VISIBLE);
                setDateView.setVisibility(View.VISIBLE);
                dayOfMonthSpinner.setVisibility(View.GONE);
                // Resets the date button to its prompt only while no date is chosen, so an earlier
                // pick stays on screen.
                if (specificDate == 0) {
                    setDateView.setText(R.string.goal_reminder_date_select_date);
                }
        }
    }
}
