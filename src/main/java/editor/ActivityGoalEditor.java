/*
 * Loads a stored goal into the full goal form and turns the form back into a new Goal for saving.
 * loadGoal reads the goal from goalStore and fills the GoalFormController views: description,
 * amount, category, finish date, savings and reminder settings. saveGoal validates those views and
 * builds a fresh Goal that keeps the loaded goal's id and savings. It then hands that Goal to the
 * form's listener. The category and date callbacks forward chosen values into the same form, so
 * they share its state with loadGoal and saveGoal.
 */
package editor;

import android.view.WindowManager;
import android.widget.AdapterView;

import com.google.android.material.snackbar.Snackbar;
import com.galravex.R;
import com.galravex.model.Category;
import com.galravex.model.Goal;
import com.galravex.model.Reminder;
import com.galravex.model.Saving;
import com.galravex.util.ReminderException;

import io.realm.RealmList;

import java.text.Format;
import java.text.SimpleDateFormat;
import java.util.Calendar;
import java.util.Date;

import ui.adapter.SavingListAdapter;
import androidx.appcompat.app.AppCompatActivity;
import base.BaseActivity;
import saving.db.CategoryRepository;
import saving.db.GoalRepository;
import app.goal.ui.GoalFormController;
import app.goal.ui.ReminderSection;
import listener.ChangeListener;
import reminder.ReminderScheduler;
import spinner.SpinnerItem;
import app.ui.CategoryDefaults;
import app.ui.ReminderUtils;
import app.ui.SnackbarUtils;
import app.ui.UiHelper;

public final class ActivityGoalEditor extends BaseGoalEditor {

    /**
     * Owns every view and value of the goal form. loadGoal writes into it and saveGoal reads from
     * it, so both depend on the same instance.
     */
    public final GoalFormController goalForm;


    public ActivityGoalEditor(AppCompatActivity activity, GoalRepository goalStore,
                       CategoryRepository categoryRepository) {
        super(activity, goalStore, categoryRepository);

        // The form receives the inherited saveCallback and category repository. BaseGoalEditor's
        // constructor has already run, so both are set by this point.
        goalForm = new GoalFormController(activity, saveCallback, repository);
    }


    @Override
    public void onCategoryChanged(Category category) {
        goalForm.showCategory(category);
    }

    @Override
    public void onReminderDateSet(long timestamp) {
        ReminderSection reminderForm = goalForm.reminderForm;
        // A timestamp of 0 means no date was chosen; the view and specificDate keep their old
        // values.
        if (timestamp != 0L) {
            Format dateFormat = UiHelper.getDateFormat(reminderForm.activity);
            reminderForm.setDateView.setText(dateFormat.format(timestamp));
            reminderForm.specificDate = timestamp;
        }
    }

    @Override
    public void onFinishDateSet(long timestamp) {
        goalForm.showDate(timestamp);
    }


    /*
     * Goal list
     */
    @Override
    public void loadGoal(int id) {
        // findGoal's result is used without a null check, so id must name a stored goal.
        Goal goal = goalStore.findGoal(id);
        GoalFormController form = goalForm;
        form.goal = goal;
        form.descriptionInput.setText(goal.getDescription());
        form.amountInput.setText(String.valueOf(goal.getAmount()));
        int category = goal.getCategory();
        form.showCategory(CategoryDefaults.findCategory(form.categoryRepository, category));
        // A goal without a finish date (0) shows the current date instead.
        form.showDate(goal.getFinishDate() != 0L ? goal.getFinishDate() : new Date().getTime());

        SavingListAdapter savingsAdapter = form.adapter;
        RealmList<Saving> savings = goal.getSavings();
        // The list is cleared first, so loading replaces any savings shown before rather than
        // adding to them. A goal with null savings ends with an empty list.
        savingsAdapter.items.clear();
        if (savings != null) {
            savingsAdapter.items.addAll(savings);
        }
        savingsAdapter.notifyDataSetChanged();

        Reminder reminder = goal.getReminder();
        ReminderSection reminderForm = form.reminderForm;
        if (reminder != null) {
            reminderForm.reminderType = reminder.getReminderType();
            reminderForm.dayOfMonth = reminder.getDayOfMonth();
            reminderForm.dayOfWeek = reminder.getDayOfWeek();
            reminderForm.specificDate = reminder.getSpecificDay();

            // keep the reminder's time of day, but on today's date
            long timestamp = reminder.getTimestamp();
            // Example: a reminder stored for some earlier day at 08:30, loaded today, gives today
            // at 08:30. Seconds and milliseconds also come from the stored timestamp.
            Calendar calendar = Calendar.getInstance();
            int dayOfYear = calendar.get(Calendar.DAY_OF_YEAR);
            int month = calendar.get(Calendar.MONTH);
            int year = calendar.get(Calendar.YEAR);
            calendar.setTimeInMillis(timestamp);
            calendar.set(Calendar.DAY_OF_YEAR, dayOfYear);
            calendar.set(Calendar.MONTH, month);
            calendar.set(Calendar.YEAR, year);
            reminderForm.timestamp = calendar.getTimeInMillis();

            // dayOfMonth is 1-based and spinner positions 0-based: day 1 selects position 0.
            // A reminder without a day of month (0) selects none.
            if (reminderForm.dayOfMonth > 0) {
                reminderForm.dayOfMonthSpinner.setSelection(reminderForm.dayOfMonth - 1);
            }
            try {
                AdapterView<?> frequencySpinner = reminderForm.frequencySpinner;
                int reminderType = reminderForm.reminderType;
                SpinnerItem[] frequencyItems = UiHelper.frequencies;
                // Scans the first four entries of UiHelper.frequencies for one whose value equals
                // the reminder type. Running past them throws, and the catch falls back to
                // position 0, so an unknown type selects the first frequency.
                for (int index = 0; ; index++) {
                    if (index >= 4) {
                        throw new IllegalArgumentException("frequency type not found:" + reminderType);
                    }
                    if (frequencyItems[index].value == reminderType) {
                        frequencySpinner.setSelection(index);
                        break;
                    }
                }
            } catch (IllegalArgumentException e) {
                reminderForm.frequencySpinner.setSelection(0);
            }
            try {
                AdapterView<?> dayOfWeekSpinner = reminderForm.dayOfWeekSpinner;
                int dayOfWeek = reminderForm.dayOfWeek;
                SpinnerItem[] dayOfWeekItems = UiHelper.weekDays;
                // Same search over the first seven entries of UiHelper.weekDays. An unmatched day
                // of week selects position 0.
                for (int index = 0; ; index++) {
                    if (index >= 7) {
                        throw new IllegalArgumentException("day of week not found:" + dayOfWeek);
                    }
                    if (dayOfWeekItems[index].value == dayOfWeek) {
                        dayOfWeekSpinner.setSelection(index);
                        break;
                    }
                }
            } catch (IllegalArgumentException e) {
                reminderForm.dayOfWeekSpinner.setSelection(0);
            }

            long specificDay = reminderForm.specificDate;
            Format dateFormat = UiHelper.getDateFormat(reminderForm.activity);
            reminderForm.setDateView.setText(dateFormat.format(specificDay));
            long time = reminderForm.timestamp;
            // HH is the 0-23 hour field, so a time of 00:15 prints as 00:15.
            Format timeFormat = new SimpleDateFormat("HH:mm");
            reminderForm.setTimeView.setText(timeFormat.format(time));
            // Runs after the type and every field are set, so the section is shown for the loaded
            // reminder type.
            reminderForm.showFieldsForType(reminderForm.reminderType);
        }
        // The switch shows whether the loaded goal has a reminder.
        form.reminderSwitch.setChecked(reminder != null);
        // Keeps the soft keyboard hidden when the filled form appears.
        form.activity.getWindow().setSoftInputMode(WindowManager.LayoutParams.SOFT_INPUT_STATE_ALWAYS_HIDDEN);
    }

    @Override
    public void saveGoal() {
        GoalFormController form = goalForm;
        // The description check runs only if the amount passes, so at most one of the two fields
        // reports a problem per attempt.
        if (UiHelper.validatePositiveAmount(form.activity, form.amountInput, form.amountLayout)
                && UiHelper.validateNotEmpty(form.activity, form.descriptionInput, form.descriptionLayout)) {
            // selectedDate 0 means no date was chosen.
            if (form.selectedDate == 0L) {
                BaseActivity baseActivity = (BaseActivity) form.activity;
                SnackbarUtils.showSnackbar(baseActivity, R.string.select_goal_date);
            } else {
                // A missing category (0) stops the save only when the activity is a BaseActivity.
                // Otherwise the goal is saved with no category set.
                if (form.categoryId == 0) {
                    AppCompatActivity activity = form.activity;
                    if (activity instanceof BaseActivity) {
                        ReminderUtils.hideKeyboard(activity);
                        SnackbarUtils.showSnackbar(activity, R.string.select_category_empty);
                        return;
                    }
                }
                try {
                    // The reminder is built and checked even when the reminder switch is off. A
                    // reminder that isReminderValid rejects stops the save with an error.
                    if (!form.isReminderValid(form.buildReminder())) {
                        SnackbarUtils.showSnackbar(form.activity, R.string.reminder_error_date_not_valid);
                        return;
                    }
                } catch (ReminderException e) {
                    // ignored, the goal is saved anyway
                }

                // A new Goal is built instead of editing the loaded one. Copying the loaded goal's
                // id sends it down persistGoal's update branch. Without a loaded goal, the id
                // stays as new Goal() leaves it, and persistGoal treats id 0 as a goal to create.
                Goal goal = new Goal();
                Goal existing = form.goal;
                if (existing != null) {
                    goal.setId(existing.getId());
                }
                if (form.reminderSwitch.isChecked()) {
                    try {
                        // buildReminder runs again here, tagged with the goal's current id. Unlike
                        // the check above, a ReminderException now shows its message and stops the
                        // save.
                        Reminder reminder = form.buildReminder();
                        reminder.setGoalId(goal.getId());
                        goal.setReminder(reminder);
                    } catch (ReminderException e) {
                        AppCompatActivity activity = form.activity;
                        String message = e.getMessage();
                        Snackbar snackbar = Snackbar.make(activity.findViewById(android.R.id.content), message, Snackbar.LENGTH_LONG);
                        SnackbarUtils.styleSnackbar(activity, snackbar, true);
                        snackbar.show();
                        return;
                    }
                } else {
                    try {
                        // With the switch off, any reminder the form describes is cancelled, and
                        // the goal is saved without one.
                        new ReminderScheduler(form.activity).cancelReminder(form.buildReminder());
                    } catch (ReminderException e) {
                        // ignored, there is no reminder to cancel
                    }
                    goal.setReminder(null);
                }
                // amountInput already passed validatePositiveAmount, so the trimmed text is expected to
                // parse as a double.
                goal.setAmount(Double.parseDouble(form.amountInput.getText().toString().trim()));
                goal.setDescription(form.descriptionInput.getText().toString().trim());
                long finishDate = form.selectedDate;
                if (finishDate != 0L) {
                    goal.setFinishDate(finishDate);
                }
                int categoryId = form.categoryId;
                if (categoryId != 0) {
                    goal.setCategory(categoryId);
                }
                // Savings come from the loaded goal, not from the form's list. A goal with no
                // loaded goal gets none set here.
                Goal previous = form.goal;
                if (previous != null && previous.getSavings() != null) {
                    goal.setSavings(form.goal.getSavings());
                }
                // Writing is left to the form's listener; with none set, nothing is saved.
                ChangeListener<Goal> listener = form.listener;
                if (listener != null) {
                    listener.onChange(goal);
                }
            }
        }
    }
}
