/*
 * Binds the add or edit goal screen: it looks up the description, amount, date, category and
 * reminder views in the activity, wires their listeners, and keeps the form's current choices in
 * goal, categoryId and selectedDate. A tap on the date field or Done on the description opens a
 * date picker, a tap on the category field opens a category dialog, and the reminder switch fades
 * the ReminderSection in or out. showDate and showCategory display a picked value and store it.
 * buildReminder and isReminderValid read the reminder section. The goal's savings are listed
 * through SavingListAdapter, and tapping one starts SavingActivity for a result.
 */
package app.goal.ui;

import android.content.Intent;
import android.widget.EditText;
import android.widget.TextView;

import androidx.appcompat.widget.SwitchCompat;
import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import com.google.android.material.textfield.TextInputLayout;
import com.galravex.R;
import com.galravex.model.Category;
import com.galravex.model.Goal;
import com.galravex.model.Reminder;
import com.galravex.model.Saving;
import com.galravex.ui.activity.SavingActivity;
import com.galravex.util.ReminderException;

import androidx.appcompat.app.AppCompatActivity;
import ui.adapter.SavingListAdapter;
import saving.db.CategoryRepository;
import editor.BaseGoalEditor;
import io.realm.RealmObject;
import listener.CategoryListener;
import listener.ChangeListener;
import app.ui.UiHelper;

import java.sql.Timestamp;
import java.text.Format;
import java.util.ArrayList;
import java.util.Calendar;
import java.util.Date;

public final class GoalFormController {

    public static  final int NO_ID = 0;
    public final AppCompatActivity activity;
    public final EditText descriptionInput;
    public final EditText amountInput;
    public final TextInputLayout descriptionLayout;
    public final TextInputLayout amountLayout;
    public final TextView dateView;
    public final TextView categoryView;
    public final SwitchCompat reminderSwitch;
    public final CategoryRepository categoryRepository;
    public final ChangeListener listener;
    public  final SavingListAdapter adapter;
    /**
     * Null until assigned; once set, openDatePicker starts from its finish date and buildReminder
     * reuses its reminder's id.
     */
    public Goal goal;
    public int categoryId;
    /**
     * 0 means no date chosen; showDate ignores 0, so this is never reset to 0 once set.
     */
    public long selectedDate;
    public final ReminderSection reminderForm;

    public GoalFormController(AppCompatActivity activity, BaseGoalEditor.GoalSaveCallback listener, CategoryRepository categoryRepository) {
        // kind 0 makes EditorActionHandler treat this as a goal form, so Done on the description
        // opens the date picker.
        TextView.OnEditorActionListener editorActionListener = new EditorActionHandler(0, this);
        this.activity = activity;

        this.descriptionInput = activity.findViewById(R.id.goal_description);
        this.amountInput = activity.findViewById(R.id.goal_amount);
        this.descriptionLayout = activity.findViewById(R.id.input_description);
        this.amountLayout = activity.findViewById(R.id.input_amount);
        this.dateView = activity.findViewById(R.id.goal_date);
        this.categoryView = activity.findViewById(R.id.goal_category);
        this.reminderSwitch = activity.findViewById(R.id.goal_reminder);

        this.categoryRepository = categoryRepository;
        // Default icons, replaced by the category's own image once showCategory gets a category.
        UiHelper.setLeftDrawable(this.dateView, R.drawable.ic_calendar);
        UiHelper.setLeftDrawable(this.categoryView, R.drawable.ic_question);
        this.reminderForm = new ReminderSection(activity);
        this.listener = listener;

        this.descriptionInput.setOnEditorActionListener(editorActionListener);

        this.adapter = new SavingListAdapter(new ArrayList(), new SavingClickListener(), R.string.header_saving_empty, R.string.header_saving, categoryRepository);
        RecyclerView recyclerView = activity.findViewById(R.id.recycler_view_saving);
        // The savings list is optional in the layout; without it the adapter is built but never
        // attached.
        if (recyclerView != null) {
            recyclerView.setLayoutManager(new LinearLayoutManager(activity));
            recyclerView.setAdapter(this.adapter);
        }

        // kind 1 opens the date picker and kind 0 the category dialog, as ClickHandler switches on
        // it.
        this.dateView.setOnClickListener(new ClickHandler(this, 1));
        this.categoryView.setOnClickListener(new ClickHandler(this, 0));
        this.reminderSwitch.setOnCheckedChangeListener(new ReminderCheckListener(this));
    }

    /**
     * Returns false only when the switch is on, the reminder type is 4 and its moment is already
     * past; every other case returns true, including a switch that is off.
     */
    public final boolean isReminderValid(Reminder reminder) {
        if (reminderSwitch.isChecked()) {
            if (reminder.getReminderType() == 4) {
                long timeInMillis;
                // A nonzero timestamp supplies the time of day, copied onto the specific day: a
                // day stored at 00:00 with a timestamp at 09:30 gives 09:30 on that day. Seconds
                // and milliseconds stay as the specific day had them.
                if (reminder.getTimestamp() != 0) {

                    Timestamp timestamp = new Timestamp(reminder.getTimestamp());
                    Date timeDate = new Date(timestamp.getTime());
                    Calendar timeCalendar = Calendar.getInstance();
                    timeCalendar.setTime(timeDate);

                    Date specificDate = new Date(reminder.getSpecificDay());
                    Calendar specificCalendar = Calendar.getInstance();
                    specificCalendar.setTime(specificDate);

                    specificCalendar.set(Calendar.HOUR_OF_DAY, timeCalendar.get(Calendar.HOUR_OF_DAY));
                    specificCalendar.set(Calendar.MINUTE, timeCalendar.get(Calendar.MINUTE));

                    timeInMillis = specificCalendar.getTime().getTime();
                } else {
                    // Without a time, the specific day's own millis are compared unchanged.
                    timeInMillis = new Date(reminder.getSpecificDay()).getTime();
                }

                Calendar currentCalendar = Calendar.getInstance();
                Date currentDate = currentCalendar.getTime();

                long currentTimeMillis = currentDate.getTime();
                // Equal times pass; only a moment strictly before now fails.
                if (currentTimeMillis > timeInMillis) {
                    return false;
                }
            }
        }
        return true;
    }

    public final void showCategory(Category category) {
        // A null category is ignored, leaving the previous text, icon and categoryId in place.
        if (category != null) {
            this.categoryView.setText(this.activity.getString(R.string.goal_category) + " " + category.getCategoryDescription());
            UiHelper.setLeftDrawable(this.categoryView, category.getImageId());
            this.categoryId = category.getId();
        }
    }

    public final void showDate(long date) {
        // 0 is treated as no date and leaves the view and selectedDate unchanged.
        if (date != 0) {
            Format format = UiHelper.getDateFormat(this.activity);
            this.dateView.setText(this.activity.getString(R.string.add_goal_date) + " " + format.format(date));
            this.selectedDate = date;
        }
    }

    public final void openDatePicker() {
        long timeInMillis;
        // With a goal set, its finish date wins even after another date was picked through
        // showDate; otherwise the last picked date is used, and 0 when there is none.
        if (this.goal != null) {
            timeInMillis = this.goal.getFinishDate();
        } else {
            if (this.selectedDate != 0) {
                timeInMillis = this.selectedDate;
            } else {
                timeInMillis = 0;
            }
        }
        // Passes 1 here, while ReminderDateClickListener passes 2 for the reminder day.
        DatePickerFragment.Companion.show(this.activity.getSupportFragmentManager(), timeInMillis, 1);
    }

    public final Reminder buildReminder() throws ReminderException {
        // ReminderException from the section passes straight to the caller.
        Reminder reminder = this.reminderForm.buildReminder();
        // When the edited goal already has a reminder, its id is copied onto the new object so
        // both refer to the same id.
        if (this.goal != null) {
            if (this.goal.getReminder() != null) {
                reminder.setId(this.goal.getReminder().getId());
            }
        }
        return reminder;
    }

    /**
     * A non-negative amount passes 0 and a negative one 1, so 25.0 gives 0 and -10.0 gives 1.
     */
    public final class SavingClickListener implements CategoryListener<Saving> {

        @Override
        public final void onItemClick(RealmObject object) {
            Saving saving = (Saving) object;
            AppCompatActivity currentActivity = GoalFormController.this.activity;
            int goalId = saving.getGoalId();
            int id = saving.getId();
            Intent intent = SavingActivity.createIntent(currentActivity, goalId, id, saving.getAmount() >= 0.0 ? 0 : 1);
            // GoalSavingsSection starts the same activity with request code 200 as well, so
            // results from both lists arrive under one code.
            GoalFormController.this.activity.startActivityForResult(intent, 200);
        }
    }
}
