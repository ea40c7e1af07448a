/*
 * Robolectric tests of the reminder chain. store writes a goal with its reminder to Realm,
 * ReminderScheduler sets an alarm whose PendingIntent carries GOAL_ID, and fire hands that intent
 * to ReminderAlarmReceiver as the system would. The checks read the shadow AlarmManager, the
 * JobScheduler and the posted notification. They also check AlarmBootReceiver, which the tests
 * expect to be enabled while an alarm remains and disabled once none does.
 */
package com.galravex.alarm;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.AlarmManager;
import android.app.Application;
import android.app.Notification;
import android.app.NotificationManager;
import android.app.PendingIntent;
import android.app.job.JobScheduler;
import android.content.ComponentName;
import android.content.Intent;
import android.content.pm.PackageManager;

import com.galravex.model.Goal;
import com.galravex.model.Reminder;
import com.galravex.ui.activity.DetailGoalActivity;
import com.galravex.ui.activity.MainActivity;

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
import org.robolectric.shadows.ShadowAlarmManager;

import reminder.ReminderScheduler;

@RunWith(RobolectricTestRunner.class)
public class ReminderAlarmReceiverTest {
    private Application app;

    @Before
    public void setUp() {
        app = RuntimeEnvironment.getApplication();
        // Lets the shadow AlarmManager report that exact alarms may be scheduled, for the whole
        // test.
        ShadowAlarmManager.setCanScheduleExactAlarms(true);
    }

    /** Stores goal {@code id} with a reminder of the given type at 07:30 on 1 March 2019. */
    private static Reminder store(int id, int type, int day, long specificDay) {
        Reminder reminder = new Reminder(id);
        reminder.setId(id);
        reminder.setReminderType(type);
        // The same day value fills both the day of week and the day of month, so one argument
        // serves either reminder type.
        reminder.setDayOfWeek(day);
        reminder.setDayOfMonth(day);
        reminder.setSpecificDay(specificDay);
        Calendar time = Calendar.getInstance();
        time.set(2019, Calendar.MARCH, 1, 7, 30);
        reminder.setTimestamp(time.getTimeInMillis());
        Goal goal = new Goal();
        goal.setId(id);
        goal.setDescription("Goal " + id);
        goal.setAmount(100);
        goal.setCategory(1);
        goal.setReminder(reminder);
        // insertOrUpdate replaces any goal already stored under this id.
        Realm.getDefaultInstance().executeTransaction(r -> r.insertOrUpdate(goal));
        return reminder;
    }

    private List<ShadowAlarmManager.ScheduledAlarm> alarms() {
        return shadowOf(app.getSystemService(AlarmManager.class)).getScheduledAlarms();
    }

    private ShadowAlarmManager.ScheduledAlarm alarm(int id) {
        for (ShadowAlarmManager.ScheduledAlarm alarm : alarms()) {
            // Alarms are told apart by the GOAL_ID extra of their saved intent; a missing extra
            // reads as 0.
            if (shadowOf(alarm.operation).getSavedIntent().getIntExtra("GOAL_ID", 0) == id) {
                return alarm;
            }
        }
        throw new AssertionError("no alarm for goal " + id);
    }

    /** The alarm of goal {@code id}, which is in the future, within {@code days}, at 07:30. */
    private Calendar alarmOf(int id, int days) {
        long now = System.currentTimeMillis();
        long time = alarm(id).triggerAtTime;
        // The bound excludes now and includes now plus days, so a reminder whose stored timestamp
        // lies in the past passes only once it has been moved forward to a future date.
        assertTrue(time > now && time <= now + TimeUnit.DAYS.toMillis(days));
        Calendar calendar = Calendar.getInstance();
        calendar.setTimeInMillis(time);
        assertEquals(7, calendar.get(Calendar.HOUR_OF_DAY));
        assertEquals(30, calendar.get(Calendar.MINUTE));
        return calendar;
    }

    private boolean bootReceiverEnabled() {
        // Only an explicit ENABLED state counts; the untouched manifest default reads as a
        // different value and gives false.
        return app.getPackageManager().getComponentEnabledSetting(new ComponentName(app, AlarmBootReceiver.class))
                == PackageManager.COMPONENT_ENABLED_STATE_ENABLED;
    }

    /** Fires the alarm that the scheduler set for the reminder, as the system would. */
    private Intent fire(Reminder reminder) {
        // Scheduling comes first so that the alarm and its saved intent exist to be fired.
        new ReminderScheduler(app).scheduleReminder(reminder);
        Intent fired = shadowOf(alarm(reminder.getGoalId()).operation).getSavedIntent();
        new ReminderAlarmReceiver().onReceive(app, fired);
        return fired;
    }

    @Test
    public void firedAlarmPostsTheNotificationAndSetsTheNextOne() {
        Intent fired = fire(store(4, 1, 0, 0));
        // The receiver leaves a pending job for AlarmNotificationService; the test then runs the
        // service's work directly with the fired intent.
        assertEquals(new ComponentName(app, AlarmNotificationService.class),
                app.getSystemService(JobScheduler.class).getAllPendingJobs().get(0).getService());
        Robolectric.buildService(AlarmNotificationService.class).create().get().onHandleWork(fired);

        NotificationManager manager = app.getSystemService(NotificationManager.class);
        // The notification is posted under the goal's id, 4.
        Notification notification = shadowOf(manager).getNotification(4);
        assertNotNull(manager.getNotificationChannel(notification.getChannelId()));
        assertEquals("Saving reminder", notification.extras.getString(Notification.EXTRA_TITLE));
        assertEquals("Time to save for Goal 4", notification.extras.getCharSequence(Notification.EXTRA_TEXT).toString());
        // Tapping the notification opens a stack of two intents: MainActivity underneath and
        // DetailGoalActivity on top, carrying the goal's id.
        Intent[] tap = shadowOf(notification.contentIntent).getSavedIntents();
        assertEquals(MainActivity.class.getName(), tap[0].getComponent().getClassName());
        assertEquals(4, Robolectric.buildActivity(DetailGoalActivity.class, tap[1]).setup().get().goalId);

        // After firing, the goal still has exactly one alarm, its next occurrence, and the boot
        // receiver stays enabled.
        assertEquals(1, alarms().size());
        alarmOf(4, 2);
        assertTrue(bootReceiverEnabled());
    }

    @Test
    public void reArmsRemindersSavedInAnEarlierYearInTheFuture() {
        fire(store(2, 2, 5, 0));
        // The type-2 reminder stored with day 5 must come back within 9 days, and the type-3 one
        // with day 15 within 62 days and on the 15th.
        alarmOf(2, 9);
        fire(store(3, 3, 15, 0));
        assertEquals(15, alarmOf(3, 62).get(Calendar.DAY_OF_MONTH));
        // Each goal keeps its own alarm, so the two add up.
        assertEquals(2, alarms().size());
    }

    @Test
    public void firedSpecificDateReminderIsCancelled() {
        Calendar tomorrow = Calendar.getInstance();
        tomorrow.add(Calendar.DAY_OF_YEAR, 1);
        fire(store(5, 4, 0, tomorrow.getTimeInMillis()));
        // A type-4 reminder for a single date leaves no alarm once it has fired, and with none
        // left the boot receiver is turned off.
        assertEquals(0, alarms().size());
        assertFalse(bootReceiverEnabled());
    }

    @Test
    public void monthlyDayMissingFromTheNextMonthFallsOnItsLastDay() {
        Calendar calendar = Calendar.getInstance();
        calendar.set(2028, Calendar.JANUARY, 31, 7, 30);
        // The operation carries GOAL_ID 6 so that alarm(6) can find the alarm it is set on.
        PendingIntent operation = PendingIntent.getBroadcast(app, 6,
                new Intent(app, ReminderAlarmReceiver.class).putExtra("GOAL_ID", 6), PendingIntent.FLAG_IMMUTABLE);
        // scheduleMonthly is called with a base calendar at the end of January; the next month has
        // 29 days, so the reminder's day 30 is clamped to 29.
        new ReminderScheduler(app).scheduleMonthly(app.getSystemService(AlarmManager.class), operation,
                store(6, 3, 30, 0), calendar);
        Calendar alarm = Calendar.getInstance();
        alarm.setTimeInMillis(alarm(6).triggerAtTime);
        assertEquals(Calendar.FEBRUARY, alarm.get(Calendar.MONTH));
        assertEquals(29, alarm.get(Calendar.DAY_OF_MONTH));
    }

    @Test
    public void bootReArmsStoredRemindersButNotSpentOnes() {
        store(1, 1, 0, 0);
        store(2, 3, 31, 0);
        Calendar yesterday = Calendar.getInstance();
        yesterday.add(Calendar.DAY_OF_YEAR, -1);
        store(3, 4, 0, yesterday.getTimeInMillis());
        // Simulates the device finishing boot; the receiver re-arms the reminders stored in Realm.
        new AlarmBootReceiver().onReceive(app, new Intent(Intent.ACTION_BOOT_COMPLETED));

        // Three reminders are stored but only two alarms are set: the type-4 one dated yesterday
        // is spent and skipped.
        assertEquals(2, alarms().size());
        alarmOf(1, 2);
        // day 31 falls on the last day of a shorter month
        Calendar monthly = alarmOf(2, 62);
        // Equality with getActualMaximum holds both when the month has 31 days and when day 31 was
        // clamped to a shorter month's end.
        assertEquals(monthly.getActualMaximum(Calendar.DAY_OF_MONTH), monthly.get(Calendar.DAY_OF_MONTH));
        assertTrue(bootReceiverEnabled());
    }
}
