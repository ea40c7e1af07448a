/*
 * Drives the goal form under Robolectric through the same screens a user would, then checks what
 * lands in the default Realm, in the alarm manager shadow and on screen. Helpers open the form
 * from the home screen or from a goal's details screen, fill fields, pick dates, times and a
 * category through their dialogs, and save through the menu. Each helper idles the main looper so
 * posted work has run before the next step. All tests share the one Realm instance opened in setUp
 * and read back Goal, Reminder and Category rows after saving. Reminder tests need exact alarms
 * allowed, and the notification permission either granted up front or answered after the save asks
 * for it.
 */
package com.galravex.ui.activity;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.Manifest;
import android.app.AlarmManager;
import android.app.DatePickerDialog;
import android.app.Dialog;
import android.app.TimePickerDialog;
import android.content.ComponentName;
import android.content.Intent;
import android.content.pm.PackageManager;
import android.provider.Settings;
import android.widget.EditText;
import android.widget.Spinner;
import android.widget.TextView;

import androidx.appcompat.widget.SwitchCompat;
import androidx.recyclerview.widget.RecyclerView;

import com.galravex.R;
import com.galravex.Snackbars;
import com.galravex.alarm.AlarmBootReceiver;
import com.galravex.alarm.ReminderAlarmReceiver;
import com.galravex.model.Category;
import com.galravex.model.Goal;
import com.galravex.model.Reminder;

import io.realm.Realm;

import java.util.Calendar;
import java.util.List;
import java.util.concurrent.TimeUnit;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.fakes.RoboMenuItem;
import org.robolectric.shadows.ShadowAlarmManager;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowLooper;

import reminder.ReminderScheduler;

@RunWith(RobolectricTestRunner.class)
public class AddEditGoalActivityTest {
    /**
     * Default Realm instance used both to seed goals before a form opens and to read back what a
     * save stored.
     */
    private Realm realm;

    @Before
    public void setUp() {
        Snackbars.reset();
        realm = Realm.getDefaultInstance();
        // Exact alarms start allowed; only the refusal test turns this off, to reach the path that
        // opens the exact-alarm settings screen.
        ShadowAlarmManager.setCanScheduleExactAlarms(true);
    }

    /** The goal form as the home screen's add button opens it. */
    private static AddEditGoalActivity openFromHome() {
        // The form is reached through MainActivity's add button rather than built directly, so it
        // receives the intent the home screen really sends; idling first lets the home screen
        // finish its posted setup before the click.
        MainActivity home = Robolectric.buildActivity(MainActivity.class).setup().get();
        ShadowLooper.idleMainLooper();
        home.findViewById(R.id.button_add_goal).performClick();
        return Robolectric.buildActivity(AddEditGoalActivity.class, shadowOf(home).getNextStartedActivity()).setup().get();
    }

    /** Description, amount and the third category picked in the category dialog. */
    private static void fill(AddEditGoalActivity form, String description, String amount) {
        ((EditText) form.findViewById(R.id.goal_description)).setText(description);
        ((EditText) form.findViewById(R.id.goal_amount)).setText(amount);
        form.findViewById(R.id.goal_category).performClick();
        ShadowLooper.idleMainLooper();
        RecyclerView categories = ShadowDialog.getLatestDialog().findViewById(R.id.recycler_view_category);
        // measure(0, 0) passes UNSPECIFIED specs, and laying out in a 1000 by 5000 box gives the
        // list room to bind its rows, so getChildAt(2) finds the third category; without layout
        // the list has no children to click.
        categories.measure(0, 0);
        categories.layout(0, 0, 1000, 5000);
        // Child 2 is the third category in store order, which addsAGoalWithItsCategoryAndDate
        // checks through findAll().get(2).
        categories.getChildAt(2).performClick();
        ShadowLooper.idleMainLooper();
    }

    /**
     * Opens the date dialog from the given view, sets the date and confirms it; month is
     * zero-based as in Calendar, so 4 means May and 1 means February.
     */
    private static void pickDate(AddEditGoalActivity form, int viewId, int year, int month, int day) {
        form.findViewById(viewId).performClick();
        ShadowLooper.idleMainLooper();
        DatePickerDialog picker = (DatePickerDialog) ShadowDialog.getLatestDialog();
        picker.updateDate(year, month, day);
        picker.getButton(Dialog.BUTTON_POSITIVE).performClick();
        ShadowLooper.idleMainLooper();
    }

    /** Turns the reminder on and picks its frequency (spinner position) and, if given, its time. */
    private static void remind(AddEditGoalActivity form, int frequency, int hour, int minute) {
        ((SwitchCompat) form.findViewById(R.id.goal_reminder)).setChecked(true);
        // Advancing the looper clock by one second runs anything the switch listener posted with a
        // delay of up to that long before the spinner is touched.
        ShadowLooper.idleMainLooper(1, TimeUnit.SECONDS);
        ((Spinner) form.findViewById(R.id.goal_frequency_spinner)).setSelection(frequency);
        ShadowLooper.idleMainLooper(1, TimeUnit.SECONDS);
        // A negative hour skips the time picker and leaves the reminder without a time, which the
        // refusal test relies on.
        if (hour >= 0) {
            form.findViewById(R.id.goal_set_time).performClick();
            TimePickerDialog picker = (TimePickerDialog) ShadowDialog.getLatestDialog();
            picker.updateTime(hour, minute);
            picker.getButton(Dialog.BUTTON_POSITIVE).performClick();
        }
    }

    private static void save(AddEditGoalActivity form) {
        // Saves through the activity's own menu handler with a fake menu item, the same path a tap
        // on the toolbar save button takes.
        form.onOptionsItemSelected(new RoboMenuItem(R.id.menu_save_button));
        ShadowLooper.idleMainLooper();
    }

    /** The message shown, read before the snackbar runs out; it then runs out, so the next save starts with none. */
    private static String snackbar(AddEditGoalActivity form) {
        ShadowLooper.idleMainLooper();
        // Null when no snackbar is showing, so callers can compare the result with null.
        TextView text = form.findViewById(com.google.android.material.R.id.snackbar_text);
        String shown = text == null ? null : text.getText().toString();
        // Waiting four seconds lets the snackbar time out; without it the next save in the same
        // test would still find the earlier message.
        ShadowLooper.idleMainLooper(4, TimeUnit.SECONDS);
        return shown;
    }

    private static List<ShadowAlarmManager.ScheduledAlarm> alarms() {
        // Alarms the Robolectric shadow recorded for the application's AlarmManager.
        return shadowOf((AlarmManager) RuntimeEnvironment.getApplication().getSystemService(AlarmManager.class)).getScheduledAlarms();
    }

    private static Calendar at(long millis) {
        Calendar calendar = Calendar.getInstance();
        calendar.setTimeInMillis(millis);
        return calendar;
    }

    @Test
    public void addsAGoalWithItsCategoryAndDate() {
        // No reminder is turned on, so the stored goal must have a null reminder and the form
        // finishes once saved.
        AddEditGoalActivity form = openFromHome();
        fill(form, "Bike", "250");
        pickDate(form, R.id.goal_date, 2031, 4, 17);
        save(form);

        Goal goal = realm.where(Goal.class).findFirst();
        assertEquals("Bike", goal.getDescription());
        assertEquals(250.0, goal.getAmount(), 0);
        // The third stored category's id is expected, matching the child picked at index 2 in
        // fill.
        assertEquals(realm.where(Category.class).findAll().get(2).getId(), goal.getCategory());
        Calendar date = at(goal.getFinishDate());
        assertEquals(2031, date.get(Calendar.YEAR));
        assertEquals(4, date.get(Calendar.MONTH));
        assertEquals(17, date.get(Calendar.DAY_OF_MONTH));
        assertNull(goal.getReminder());
        assertTrue(form.isFinishing());
    }

    @Test
    public void refusesAnIncompleteFormAndStoresNothing() {
        AddEditGoalActivity form = openFromHome();
        ((EditText) form.findViewById(R.id.goal_description)).setText("Bike");
        // Only the description is set, so validation stops at the amount and marks its input
        // layout with the empty-field error instead of showing a snackbar.
        save(form);
        assertEquals(form.getString(R.string.error_field_empty),
                String.valueOf(((com.google.android.material.textfield.TextInputLayout) form.findViewById(R.id.input_amount)).getError()));

        ((EditText) form.findViewById(R.id.goal_amount)).setText("250");
        // With description and amount filled but no category picked, the missing category is
        // reported by snackbar.
        save(form);
        assertEquals(form.getString(R.string.select_category_empty), snackbar(form));

        fill(form, "Bike", "250");
        // without the exact-alarm permission, the switch opens its settings screen
        ShadowAlarmManager.setCanScheduleExactAlarms(false);
        // Position 0 with hour -1 turns the reminder on without choosing a time; with exact alarms
        // refused, turning the switch on starts the exact-alarm settings request.
        remind(form, 0, -1, 0);
        assertEquals(Settings.ACTION_REQUEST_SCHEDULE_EXACT_ALARM, shadowOf(form).getNextStartedActivity().getAction());
        save(form);
        assertEquals(form.getString(R.string.reminder_error_no_time), snackbar(form));

        // Position 3 with a time but no reminder date is refused for the missing date;
        // setsASpecificDateReminderOnItsDate saves the same position as reminder type 4.
        remind(form, 3, 9, 0);
        save(form);
        assertEquals(form.getString(R.string.reminder_error_no_specific_date), snackbar(form));

        // Every refused save leaves the store empty and the form open.
        assertEquals(0, realm.where(Goal.class).count());
        assertFalse(form.isFinishing());
    }

    @Test
    public void storesAWeeklyReminderAndSetsItsAlarm() {
        AddEditGoalActivity form = openFromHome();
        fill(form, "Bike", "250");
        // Frequency position 1 is expected to be stored as reminder type 2, with the time set to
        // 0:05.
        remind(form, 1, 0, 5);
        ((Spinner) form.findViewById(R.id.goal_day_of_week_spinner)).setSelection(2);
        // Day-of-week position 2 is stored as 3 and fires on a Wednesday; in the edit test
        // position 0 gives 1 and a Monday, so stored days count from Monday as 1.
        ShadowLooper.idleMainLooper();
        // the reminder button shows the picked time on a 0-23 clock
        assertEquals("00:05", ((TextView) form.findViewById(R.id.goal_set_time)).getText().toString());
        save(form);
        // Android 13 asks for the notification permission first; the goal is stored once answered
        assertEquals(0, realm.where(Goal.class).count());
        // The request code is read back from the shadow so the answer reaches whichever request
        // the activity made; granting it is what makes the goal get stored.
        int request = shadowOf(form).getLastRequestedPermission().requestCode;
        form.onRequestPermissionsResult(request, new String[] {Manifest.permission.POST_NOTIFICATIONS},
                new int[] {PackageManager.PERMISSION_GRANTED});

        Goal goal = realm.where(Goal.class).findFirst();
        Reminder reminder = goal.getReminder();
        assertEquals(2, reminder.getReminderType());
        assertEquals(3, reminder.getDayOfWeek());
        List<ShadowAlarmManager.ScheduledAlarm> alarms = alarms();
        assertEquals(1, alarms.size());
        // The saved intent inside the alarm's pending intent shows which receiver the alarm
        // targets and which goal id it carries.
        Intent fires = shadowOf(alarms.get(0).operation).getSavedIntent();
        assertEquals(ReminderAlarmReceiver.class.getName(), fires.getComponent().getClassName());
        assertEquals(goal.getId(), fires.getIntExtra("GOAL_ID", 0));
        long now = System.currentTimeMillis();
        Calendar alarm = at(alarms.get(0).triggerAtTime);
        // The alarm falls after now and within eight days, a bound wide enough for the next
        // Wednesday at 00:05 whatever day of the week the test runs.
        assertTrue(alarm.getTimeInMillis() > now && alarm.getTimeInMillis() <= now + TimeUnit.DAYS.toMillis(8));
        assertEquals(Calendar.WEDNESDAY, alarm.get(Calendar.DAY_OF_WEEK));
        assertEquals(0, alarm.get(Calendar.HOUR_OF_DAY));
        assertEquals(5, alarm.get(Calendar.MINUTE));
        // Scheduling a reminder leaves AlarmBootReceiver enabled; the edit test checks it is
        // disabled again once the last reminder is removed.
        assertEquals(PackageManager.COMPONENT_ENABLED_STATE_ENABLED, form.getPackageManager()
                .getComponentEnabledSetting(new ComponentName(form, AlarmBootReceiver.class)));
    }

    @Test
    public void setsASpecificDateReminderOnItsDate() {
        // Granting the notification permission up front means save stores the goal at once, with
        // no permission round trip.
        shadowOf(RuntimeEnvironment.getApplication()).grantPermissions(Manifest.permission.POST_NOTIFICATIONS);
        AddEditGoalActivity form = openFromHome();
        fill(form, "Bike", "250");
        remind(form, 3, 18, 30);
        // The reminder date comes from goal_set_date, a picker separate from the goal's finish
        // date; here it is 3 February 2031.
        pickDate(form, R.id.goal_set_date, 2031, 1, 3);
        save(form);

        assertEquals(4, realm.where(Goal.class).findFirst().getReminder().getReminderType());
        Calendar alarm = at(alarms().get(0).triggerAtTime);
        assertEquals(2031, alarm.get(Calendar.YEAR));
        assertEquals(1, alarm.get(Calendar.MONTH));
        assertEquals(3, alarm.get(Calendar.DAY_OF_MONTH));
        assertEquals(18, alarm.get(Calendar.HOUR_OF_DAY));
        assertEquals(30, alarm.get(Calendar.MINUTE));
    }

    /** The goal form as the details screen's edit action opens it. */
    private static AddEditGoalActivity openFromDetails(int goalId) {
        // Builds DetailGoalActivity for the goal id, then fires its menu_save_button item, which
        // on that screen starts the edit form for the goal.
        Intent open = new Intent(RuntimeEnvironment.getApplication(), DetailGoalActivity.class).putExtra("GOAL_ID", goalId);
        DetailGoalActivity details = Robolectric.buildActivity(DetailGoalActivity.class, open).setup().get();
        details.onOptionsItemSelected(new RoboMenuItem(R.id.menu_save_button));
        AddEditGoalActivity form = Robolectric.buildActivity(AddEditGoalActivity.class,
                shadowOf(details).getNextStartedActivity()).setup().get();
        ShadowLooper.idleMainLooper();
        return form;
    }

    @Test
    public void editsAGoalFromItsDetailsAndThenDropsItsReminder() {
        shadowOf(RuntimeEnvironment.getApplication()).grantPermissions(Manifest.permission.POST_NOTIFICATIONS);
        // Seeds a goal whose reminder is type 2 on day 5 at 00:05, stored directly in Realm and
        // given a live alarm, so the edit has to replace that alarm.
        Reminder reminder = new Reminder(1);
        reminder.setId(1);
        reminder.setReminderType(2);
        reminder.setDayOfWeek(5);
        Calendar time = Calendar.getInstance();
        time.set(2020, 0, 1, 0, 5);
        reminder.setTimestamp(time.getTimeInMillis());
        Goal stored = new Goal();
        stored.setId(1);
        stored.setDescription("Bike");
        stored.setAmount(250);
        stored.setCategory(realm.where(Category.class).findFirst().getId());
        stored.setFinishDate(time.getTimeInMillis());
        stored.setReminder(reminder);
        realm.executeTransaction(r -> r.insertOrUpdate(stored));
        new ReminderScheduler(RuntimeEnvironment.getApplication()).scheduleReminder(reminder);

        AddEditGoalActivity form = openFromDetails(1);
        assertEquals("Bike", ((EditText) form.findViewById(R.id.goal_description)).getText().toString());
        assertTrue(((SwitchCompat) form.findViewById(R.id.goal_reminder)).isChecked());
        assertEquals("00:05", ((TextView) form.findViewById(R.id.goal_set_time)).getText().toString());
        ((EditText) form.findViewById(R.id.goal_amount)).setText("300");
        ((Spinner) form.findViewById(R.id.goal_day_of_week_spinner)).setSelection(0);
        // Day-of-week position 0 makes the reminder day 1.
        save(form);

        Goal goal = realm.where(Goal.class).findFirst();
        assertEquals(1, realm.where(Goal.class).count());
        assertEquals(300.0, goal.getAmount(), 0);
        assertEquals(1, goal.getReminder().getDayOfWeek());
        // Exactly one alarm remains after the edit and it falls on a Monday, so the save replaced
        // the alarm scheduled at seeding rather than adding a second.
        assertEquals(1, alarms().size());
        assertEquals(Calendar.MONDAY, at(alarms().get(0).triggerAtTime).get(Calendar.DAY_OF_WEEK));

        form = openFromDetails(1);
        ((SwitchCompat) form.findViewById(R.id.goal_reminder)).setChecked(false);
        // Turning the switch off and saving keeps the goal but removes its Reminder row, cancels
        // its alarm and disables AlarmBootReceiver.
        save(form);

        goal = realm.where(Goal.class).findFirst();
        assertEquals("Bike", goal.getDescription());
        assertNull(goal.getReminder());
        assertEquals(0, realm.where(Reminder.class).count());
        assertEquals(0, alarms().size());
        assertEquals(PackageManager.COMPONENT_ENABLED_STATE_DISABLED, form.getPackageManager()
                .getComponentEnabledSetting(new ComponentName(form, AlarmBootReceiver.class)));
    }

    @Test
    public void loadingAGoalWithoutAReminderAfterOneWithItTurnsTheReminderOff() {
        shadowOf(RuntimeEnvironment.getApplication()).grantPermissions(Manifest.permission.POST_NOTIFICATIONS);
        // Only goal 1 gets this reminder; goal 2 is stored with none.
        Reminder reminder = new Reminder(1);
        reminder.setId(1);
        reminder.setReminderType(1);
        reminder.setTimestamp(System.currentTimeMillis());
        for (int id = 1; id <= 2; id++) {
            Goal goal = new Goal();
            goal.setId(id);
            goal.setDescription("Goal " + id);
            goal.setAmount(100);
            goal.setCategory(realm.where(Category.class).findFirst().getId());
            goal.setFinishDate(System.currentTimeMillis());
            goal.setReminder(id == 1 ? reminder : null);
            // Each pass inserts its own goal in a separate transaction, and the lambda captures
            // that pass's goal.
            realm.executeTransaction(r -> r.insertOrUpdate(goal));
        }
        AddEditGoalActivity form = openFromDetails(1);
        assertTrue(((SwitchCompat) form.findViewById(R.id.goal_reminder)).isChecked());

        // Loading goal 2 into the form that already showed goal 1 must clear the switch rather
        // than keep the previous goal's reminder state.
        form.presenter.loadGoal(2);
        assertFalse(((SwitchCompat) form.findViewById(R.id.goal_reminder)).isChecked());
        save(form);
        // Because the switch was cleared, goal 2 is saved with no reminder.
        assertNull(realm.where(Goal.class).equalTo("id", 2).findFirst().getReminder());
    }
}
