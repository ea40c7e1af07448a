package reminder;

import android.app.AlarmManager;
import android.app.PendingIntent;
import android.content.ComponentName;
import android.content.Context;
import android.content.Intent;
import android.content.pm.PackageManager;
import android.net.Uri;
import android.os.Build;
import android.provider.Settings;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;

import app.ui.UiHelper;

import com.galravex.alarm.AlarmBootReceiver;
import com.galravex.alarm.ReminderAlarmReceiver;
import com.galravex.model.Goal;
import com.galravex.model.Reminder;

import io.realm.Realm;
import io.realm.Sort;

import java.text.SimpleDateFormat;
import java.time.Year;
import java.util.Calendar;
import java.util.Date;
import java.util.List;

public final class ReminderScheduler {

    /**
     * Use the correct PendingIntent Flags
     */
    private static final int PENDING_INTENT_FLAGS = Build.VERSION.SDK_INT >= Build.VERSION_CODES.S ?
            PendingIntent.FLAG_IMMUTABLE : 0;

    public static void logDate(Date date) {
        SimpleDateFormat dateFormat = new SimpleDateFormat("EEEE dd/MM/yyyy kk:mm:ss");
        dateFormat.format(date);
    }

    /**
     * Moves the calendar to the reminder's time of day (the timestamp's hour and minute), keeping
     * the calendar's date.
     */
    public static void setTimeOfDay(Calendar calendar, long timestamp) {
        Calendar time = Calendar.getInstance();
        time.setTimeInMillis(timestamp);
        calendar.set(Calendar.HOUR_OF_DAY, time.get(Calendar.HOUR_OF_DAY));
        calendar.set(Calendar.MINUTE, time.get(Calendar.MINUTE));
        calendar.set(Calendar.SECOND, 0);
        calendar.set(Calendar.MILLISECOND, 0);
    }

    public final Context context;

    public ReminderScheduler(Context context) {
        this.context = context;
    }

    /**
     * The reminder id is the request code, so each reminder maps to its own PendingIntent.
     * Scheduling again with the same id and an equal intent targets the same alarm slot.
     */
    public PendingIntent createPendingIntent(@NonNull Reminder reminder, Intent intent) {
        int reminderId = reminder.getId();
        // Include goal ID in the intent to retrieve later
        intent.putExtra("GOAL_ID", reminder.getGoalId());
        return PendingIntent.getBroadcast(context, reminderId, intent, PENDING_INTENT_FLAGS);
    }

    /**
     * Listens for BOOT_COMPLETED, so that AlarmBootReceiver re-arms the alarms; called for every
     * alarm set, re-arms after firing included.
     */
    public void enableBootReceiver() {
        // Enable alarm on boot because after a reboot, they will be cleared
        ComponentName receiver =
                new ComponentName(context, AlarmBootReceiver.class);
        PackageManager pm = context.getPackageManager();
        pm.setComponentEnabledSetting(receiver,
                PackageManager.COMPONENT_ENABLED_STATE_ENABLED,
                PackageManager.DONT_KILL_APP);
    }

    /**
     * A null reminder schedules nothing. An unknown reminder type sets no alarm, but the boot
     * receiver is still enabled.
     */
    public void scheduleReminder(@Nullable Reminder reminder) {
        if (reminder == null) {
            return;
        }
        Intent intent = new Intent(context, ReminderAlarmReceiver.class);
        PendingIntent pendingIntent = createPendingIntent(reminder, intent);

        enableBootReceiver();

        AlarmManager manager = (AlarmManager) context.getSystemService(Context.ALARM_SERVICE);

        switch (reminder.getReminderType()) {
            case 1: {
                Calendar calendar = Calendar.getInstance();
                // Today at the reminder's time of day, or tomorrow when that time has passed.
                setTimeOfDay(calendar, reminder.getTimestamp());
                if (calendar.getTimeInMillis() < System.currentTimeMillis()) {
                    calendar.add(Calendar.DAY_OF_YEAR, 1);
                }
                logDate(calendar.getTime());
                this.setExactAlarm(manager, calendar.getTimeInMillis(), pendingIntent);
                break;
            }
            case 3: {
                Calendar calendar = Calendar.getInstance();
                setTimeOfDay(calendar, reminder.getTimestamp());
                scheduleMonthly(manager, pendingIntent, reminder, calendar);
                break;
            }
            // Weekly reminder: the alarm keeps the time of day from the timestamp and falls on the
            // next stored weekday from now.
            case 2: {
                Calendar calendar = Calendar.getInstance();
                // this way we take the time of the reminder, on today's date
                setTimeOfDay(calendar, reminder.getTimestamp());

                // Stored days 2..7 map to Tuesday..Sunday. 1, or any value outside 2..7, falls
                // back to Monday. For example, 3 gives Wednesday.
                int dayOfWeek = Calendar.MONDAY;
                switch (reminder.getDayOfWeek()) {
                    case 2:
                        dayOfWeek = Calendar.TUESDAY;
                        break;
                    case 3:
                        dayOfWeek = Calendar.WEDNESDAY;
                        break;
                    case 4:
                        dayOfWeek = Calendar.THURSDAY;
                        break;
                    case 5:
                        dayOfWeek = Calendar.FRIDAY;
                        break;
                    case 6:
                        dayOfWeek = Calendar.SATURDAY;
                        break;
                    case 7:
                        dayOfWeek = Calendar.SUNDAY;
                        break;
                }
                // step a day at a time to the first such weekday whose time is still ahead
                while (calendar.get(Calendar.DAY_OF_WEEK) != dayOfWeek
                        || calendar.getTimeInMillis() < System.currentTimeMillis()) {
                    calendar.add(Calendar.DAY_OF_YEAR, 1);
                }
                logDate(calendar.getTime());
                this.setExactAlarm(manager, calendar.getTimeInMillis(), pendingIntent);
                break;
            }
            case 4:
                Calendar calendar = Calendar.getInstance();
                // The chosen date, at the time of day picked for it.
                calendar.setTime(UiHelper.toDate(reminder.getSpecificDay()));
                setTimeOfDay(calendar, reminder.getTimestamp());
                logDate(calendar.getTime());
                // a date already past (a reminder that fired) has no next time
                if (calendar.getTimeInMillis() >= System.currentTimeMillis()) {
                    this.setExactAlarm(manager, calendar.getTimeInMillis(), pendingIntent);
                }
                break;
        }

    }

    /**
     * Places the alarm on the reminder's day of month, relative to the calendar's date (today at
     * the reminder's time, or the month a re-arm moves to). If that day is already past the
     * calendar's day, it moves to the next month. For example, day 5 against 20 December gives 5
     * January of the next year. Days that don't exist are clamped: day 31 against 10 April becomes
     * 30 April. A time already past moves it to the same day of the next month.
     */
    public void scheduleMonthly(AlarmManager manager, PendingIntent pendingIntent, Reminder reminder, Calendar calendar) {
        int dayOfMonth = reminder.getDayOfMonth();
        int daysInMonth = calendar.getActualMaximum(Calendar.DAY_OF_MONTH);
        if (dayOfMonth < calendar.get(Calendar.DAY_OF_MONTH)) {
            calendar.set(Calendar.DAY_OF_MONTH, 1);
            if (calendar.get(Calendar.MONTH) >= Calendar.DECEMBER) {
                calendar.set(Calendar.YEAR, calendar.get(Calendar.YEAR) + 1);
                calendar.set(Calendar.MONTH, Calendar.JANUARY);
            } else {
                calendar.set(Calendar.MONTH, calendar.get(Calendar.MONTH) + 1);
            }
            calendar.set(Calendar.DAY_OF_MONTH, Math.min(dayOfMonth, calendar.getActualMaximum(Calendar.DAY_OF_MONTH)));
        } else if (calendar.get(Calendar.MONTH) == Calendar.FEBRUARY) {
            int actualYear = calendar.get(Calendar.YEAR);
            int daysInFebruary = 28;
            // check leap year
            if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.O) {
                if (Year.isLeap(actualYear)) {
                    daysInFebruary = 29; // it's a leap year
                }
            } else {
                // Year.isLeap is only available from Android API 26,
                // so count the days of the year instead
                Calendar yearCalendar = Calendar.getInstance();
                yearCalendar.set(Calendar.YEAR, actualYear);
                // A leap year has 366 days, so a maximum above 365 marks it.
                int daysInYear = yearCalendar.getActualMaximum(Calendar.DAY_OF_YEAR);
                if (daysInYear > 365) {
                    // it's a leap year
                    daysInFebruary = 29;
                }
            }
            // set the day correctly adjusting the day
            // February 30 to February 28 on not-leap years
            // and February 30 to February 29 on leap years
            calendar.set(Calendar.DAY_OF_MONTH,
                    Math.min(dayOfMonth, daysInFebruary));
        } else if ((dayOfMonth == 30 && daysInMonth < 30) ||
                (dayOfMonth == 31 && daysInMonth < 31)) {
            calendar.set(Calendar.DAY_OF_MONTH, daysInMonth);
        } else {
            calendar.set(Calendar.DAY_OF_MONTH, dayOfMonth);
        }
        if (calendar.getTimeInMillis() < System.currentTimeMillis()) {
            calendar.set(Calendar.DAY_OF_MONTH, 1);
            calendar.add(Calendar.MONTH, 1);
            scheduleMonthly(manager, pendingIntent, reminder, calendar);
            return;
        }
        logDate(calendar.getTime());
        this.setExactAlarm(manager, calendar.getTimeInMillis(), pendingIntent);
    }

    /**
     * On API 31 and later without the exact-alarm permission, no alarm is set; the settings screen
     * opens instead. The reminder must be scheduled again once permission is granted.
     */
    public void setExactAlarm(AlarmManager manager, long timeInMillis, PendingIntent pendingIntent) {
        enableBootReceiver();
        // check for permissions in Android 12 and above to schedule
        // an exact alarm
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.S) {
            if (manager.canScheduleExactAlarms()) { // can we schedule exact alarms?
                manager.setExact(AlarmManager.RTC_WAKEUP, timeInMillis, pendingIntent);
            } else { // can't schedule, open the permission screen
                Intent permissionIntent = new Intent(Settings.ACTION_REQUEST_SCHEDULE_EXACT_ALARM);
                permissionIntent.setData(Uri.parse("package:" + context.getPackageName()));
                context.startActivity(permissionIntent);
            }
        } else {
            // for older versions, just schedule the exact alarm
            manager.setExact(AlarmManager.RTC_WAKEUP, timeInMillis, pendingIntent);
        }
    }

    public void cancelReminder(@NonNull Reminder reminder) {
        // The intent and request code must match the ones used in scheduleReminder, or cancel
        // finds no alarm.
        Intent intent = new Intent(context, ReminderAlarmReceiver.class);
        // When cancelling pendingIntent with intent, make sure the intent is the same as
        // the one registered for the alarm (filterEquals match)
        PendingIntent pendingIntent = createPendingIntent(reminder, intent);
        AlarmManager manager = (AlarmManager) context.getSystemService(Context.ALARM_SERVICE);
        manager.cancel(pendingIntent);
        // Cancelling the PendingIntent itself also removes it from the system, not only the alarm.
        pendingIntent.cancel();

        // This reads the stored goals. While any goal still holds a reminder, including this one
        // once setExactAlarm sets it again, the boot receiver stays enabled. The reminder cancelled
        // here is skipped below; for every other goal's reminder:
        // if it is still attached, the boot receiver stays enabled.
        Realm realm = Realm.getDefaultInstance();
        List<Goal> goals = realm.copyFromRealm(realm.where(Goal.class).sort("mFinishDate", Sort.ASCENDING).findAll());
        realm.close();
        if (goals != null) {
            boolean anyReminder = false;
            for (Goal goal : goals) {
                if (goal.getReminder() != null && goal.getReminder().getId() == reminder.getId()) {
                    continue;
                }
                if (goal.getReminder() != null) {
                    anyReminder = true;
                    break;
                }
            }
            if (!anyReminder) {
                // if there are no more reminders, you can stop listening for BOOT_COMPLETED
                ComponentName receiver =
                        new ComponentName(context, AlarmBootReceiver.class);
                PackageManager pm = context.getPackageManager();
                pm.setComponentEnabledSetting(receiver,
                        PackageManager.COMPONENT_ENABLED_STATE_DISABLED,
                        PackageManager.DONT_KILL_APP);
            }
        }
    }
}
