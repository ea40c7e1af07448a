/*
 * Reschedules reminders after the device boots by loading every goal and handing each goal's
 * reminder to the scheduler.
 */
package com.galravex.alarm;

import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;

import com.galravex.model.Goal;

import io.realm.Realm;
import io.realm.Sort;

import java.util.List;

import reminder.ReminderScheduler;

/**
 * Restart alarms after boot
 */
public class AlarmBootReceiver extends BroadcastReceiver {
    @Override
    public final void onReceive(Context context, Intent intent) {

        String action = intent.getAction();

        if (action.equals(Intent.ACTION_BOOT_COMPLETED)) {
            // Set the alarm here.
            ReminderScheduler reminderScheduler = new ReminderScheduler(context);

            Realm realm = Realm.getDefaultInstance();
            // copyFromRealm gives detached copies, so the goals stay readable after the realm is
            // closed on the next line. They are sorted by finish date, earliest first.
            List<Goal> goals = realm.copyFromRealm(realm.where(Goal.class).sort("mFinishDate", Sort.ASCENDING).findAll());
            realm.close();

            if (goals != null) {
                for (Goal goal : goals) {
                    // Goals with no reminder are skipped.
                    if (goal.getReminder() != null) {
                        reminderScheduler.scheduleReminder(goal.getReminder());
                    }
                }
            }
        }
    }
}
