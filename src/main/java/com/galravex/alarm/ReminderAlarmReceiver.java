/*
 * Handles a fired reminder alarm. It loads the goal named by the intent's "GOAL_ID" extra and
 * queues AlarmNotificationService with that goal attached. It then sets up the goal's next alarm
 * from the reminder type. Types 1, 2 and 3 are rescheduled one day, one week or one month ahead at
 * the reminder's time of day. Type 4 is cancelled and not rescheduled. The realm opened here stays
 * open until scheduling is done.
 */
package com.galravex.alarm;

import android.app.AlarmManager;
import android.app.PendingIntent;
import android.content.BroadcastReceiver;
import android.content.ComponentName;
import android.content.Context;
import android.content.Intent;
import android.os.Bundle;

import androidx.core.app.JobIntentService;

import com.galravex.model.Goal;
import com.galravex.model.Reminder;

import io.realm.Realm;

import java.util.Calendar;

import reminder.ReminderScheduler;

import saving.db.GoalRepository;

/**
 * Receives the reminder alarm, starts the notification service and reschedules repeating reminders.
 */
public class ReminderAlarmReceiver extends BroadcastReceiver {

    @Override
    public final void onReceive(Context context, Intent intent) {
        // A missing extra reads as 0, and only a positive id is handled, so such an intent does
        // nothing.
        int goalId = intent.getIntExtra("GOAL_ID", 0);

        if (goalId > 0) {
            // Initialize repository
            Realm realm = Realm.getDefaultInstance();
            GoalRepository goalRepository = new GoalRepository(realm);

            // Take the goal associated with this alarm and add it to the intent
            Goal goal = goalRepository.findGoal(goalId);
            Bundle bundle = new Bundle();
            bundle.putParcelable("GOAL_NOTIFICATION", goal);
            // The received intent itself becomes the work intent, so the goal travels to the
            // service under the key it reads.
            intent.putExtras(bundle);

            // Start service and process the notification
            ComponentName serviceName = new ComponentName(context, AlarmNotificationService.class);
            // JobIntentService needs every enqueue for the same service class to use the same job
            // id, here 1000.
            JobIntentService.enqueueWork(context, serviceName, 1000, intent);
            // Reschedule repeated alarms
            Reminder reminder = goal.getReminder();

            if (reminder != null) {
                ReminderScheduler reminderScheduler = new ReminderScheduler(context);

                switch (reminder.getReminderType()) {
                    case 4:
                        // Type 4 fires once: its alarm is cancelled and no new one is set.
                        reminderScheduler.cancelReminder(reminder);
                        break;
                    case 1:
                        // Daily
                        reminderScheduler.cancelReminder(reminder);

                        Intent dailyIntent = new Intent(context, ReminderAlarmReceiver.class);
                        PendingIntent pendingIntentDaily = reminderScheduler.createPendingIntent(reminder, dailyIntent);
                        AlarmManager alarmManagerDaily = (AlarmManager) context.getSystemService(Context.ALARM_SERVICE);

                        Calendar calendarDaily = Calendar.getInstance();
                        // The day is read before setTimeOfDay runs, and the date is then set from
                        // this value. Whatever that call does to the date, the result is tomorrow
                        // at the reminder's time.
                        final int dayOfYear = calendarDaily.get(Calendar.DAY_OF_YEAR);
                        ReminderScheduler.setTimeOfDay(calendarDaily, reminder.getTimestamp());
                        // Calendar is lenient by default, so day 365 of a 365-day year plus 1
                        // rolls over to 1 January of the next year.
                        calendarDaily.set(Calendar.DAY_OF_YEAR, dayOfYear + 1);
                        ReminderScheduler.logDate(calendarDaily.getTime());

                        reminderScheduler.setExactAlarm(alarmManagerDaily, calendarDaily.getTimeInMillis(), pendingIntentDaily);
                        break;
                    case 2:
                        // Weekly
                        reminderScheduler.cancelReminder(reminder);

                        Intent weeklyIntent = new Intent(context, ReminderAlarmReceiver.class);
                        PendingIntent pendingIntentWeekly = reminderScheduler.createPendingIntent(reminder, weeklyIntent);
                        AlarmManager alarmManagerWeekly = (AlarmManager) context.getSystemService(Context.ALARM_SERVICE);

                        Calendar calendarWeekly = Calendar.getInstance();
                        // Today's day of year: day 100 gives day 107.
                        final int dayOfYearWeekly = calendarWeekly.get(Calendar.DAY_OF_YEAR);
                        ReminderScheduler.setTimeOfDay(calendarWeekly, reminder.getTimestamp());
                        // Past the end of the year, leniency carries the date into the next year:
                        // in a 365-day year, day 362 plus 7 gives 4 January.
                        calendarWeekly.set(Calendar.DAY_OF_YEAR, dayOfYearWeekly + 7);
                        ReminderScheduler.logDate(calendarWeekly.getTime());

                        reminderScheduler.setExactAlarm(alarmManagerWeekly, calendarWeekly.getTimeInMillis(), pendingIntentWeekly);
                        break;
                    case 3:
                        // Monthly
                        reminderScheduler.cancelReminder(reminder);

                        Intent monthlyIntent = new Intent(context, ReminderAlarmReceiver.class);
                        PendingIntent pendingIntentMonthly = reminderScheduler.createPendingIntent(reminder, monthlyIntent);
                        AlarmManager alarmManagerMonthly = (AlarmManager) context.getSystemService(Context.ALARM_SERVICE);

                        Calendar calendarMonthly = Calendar.getInstance();
                        // The month comes from today and the time of day from the stored timestamp;
                        // from the 1st of the next month, scheduleMonthly picks the reminder's day.
                        final int month = calendarMonthly.get(Calendar.MONTH);
                        ReminderScheduler.setTimeOfDay(calendarMonthly, reminder.getTimestamp());
                        // The day is set to the 1st before the month changes, so a day such as the
                        // 31st cannot overflow. Without this, moving from 31 January to February
                        // would land in March.
                        calendarMonthly.set(Calendar.DAY_OF_MONTH, 1);
                        final int newMonth = month + 1;
                        // December is 11, so a reminder firing in December gives 12. That becomes
                        // January of the next year.
                        if (newMonth > Calendar.DECEMBER) {
                            final int year = calendarMonthly.get(Calendar.YEAR);
                            calendarMonthly.set(Calendar.YEAR, year + 1);
                        }
                        // For a reminder firing in March, month is 2 and newMonth is 3, so April
                        // is set. For December, newMonth is 12 and January is set, with the year
                        // already increased above.
                        calendarMonthly.set(Calendar.MONTH,newMonth > Calendar.DECEMBER ? Calendar.JANUARY : newMonth);

                        reminderScheduler.scheduleMonthly(alarmManagerMonthly, pendingIntentMonthly, reminder, calendarMonthly);
                        break;
                }
            }
            // Closed only after the goal and its reminder, read through this realm, are no longer
            // needed.
            realm.close();
        }
    }
}
