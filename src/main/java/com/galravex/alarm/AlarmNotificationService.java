/*
 * Shows the reminder notification for one goal as queued background work. It reads the goal from
 * the work intent's "GOAL_NOTIFICATION" extra and, on Android 8 and later, registers the
 * notification channel first. It then builds a back stack of the main screen under the goal detail
 * screen, with the goal attached to the detail intent. The result is posted under the goal's id,
 * so a later reminder for the same goal replaces the earlier notification instead of stacking
 * beside it.
 */
package com.galravex.alarm;

import android.app.NotificationChannel;
import android.app.NotificationManager;
import android.app.PendingIntent;
import android.content.Context;
import android.content.Intent;
import android.os.Build;
import android.os.Bundle;

import androidx.annotation.NonNull;
import androidx.core.app.JobIntentService;
import androidx.core.app.NotificationCompat;
import androidx.core.app.TaskStackBuilder;

import com.galravex.R;
import com.galravex.model.Goal;
import com.galravex.ui.activity.DetailGoalActivity;
import com.galravex.ui.activity.MainActivity;

/**
 * Service launched by the alarm, it launches the notification.
 */
public class AlarmNotificationService extends JobIntentService {
    public static final int DEFAULT_ID = 0;
    /**
     * Set again on every work item before it is used.
     */
    public NotificationManager notificationManager;

    @Override
    public final void onHandleWork(@NonNull Intent intent) {
        // Work that arrives without extras is dropped and nothing is posted.
        if (intent != null && intent.getExtras() != null) {

            // ReminderAlarmReceiver stores the goal under this key, so the two keys must stay the
            // same.
            Goal goal = intent.getParcelableExtra("GOAL_NOTIFICATION");

            notificationManager = (NotificationManager) getSystemService(Context.NOTIFICATION_SERVICE);

            // Notification channels exist only from API 26. Creating a channel whose id is already
            // registered does not reset the user's settings for it.
            if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.O) {

                String name = getString(R.string.channel_name);
                String description = getString(R.string.channel_description);
                String id = getString(R.string.channel_id);
                int importance = NotificationManager.IMPORTANCE_DEFAULT;
                NotificationChannel mChannel = new NotificationChannel(id, name, importance);
                mChannel.setDescription(description);
                notificationManager.createNotificationChannel(mChannel);
            }

            Intent detailIntent = new Intent(this, DetailGoalActivity.class);
            Intent mainIntent = new Intent(this, MainActivity.class);

            TaskStackBuilder stackBuilder = TaskStackBuilder.create(this);
            // Adds the back stack
            stackBuilder.addNextIntent(mainIntent);
            // Adds the Intent to the top of the stack
            stackBuilder.addNextIntent(detailIntent);

            Bundle bundle = new Bundle();
            bundle.putParcelable("GOAL_NOTIFICATION", goal);
            // Index 1 is the detail intent, because the main intent was added first at index 0.
            // The extras go on the builder's own copy of that intent, which is the one the
            // PendingIntent fires.
            stackBuilder.editIntentAt(1).putExtras(bundle);

            // From Android 12 a PendingIntent must state whether it is mutable, so FLAG_MUTABLE is
            // added there.
            int flags = PendingIntent.FLAG_UPDATE_CURRENT;
            if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.S) {
                flags = PendingIntent.FLAG_UPDATE_CURRENT | PendingIntent.FLAG_MUTABLE;
            }

            // Using the goal id as the request code gives each goal its own PendingIntent.
            // FLAG_UPDATE_CURRENT refreshes the extras when the same goal is notified again.
            PendingIntent resultPendingIntent = stackBuilder.getPendingIntent(goal.getId(), flags);

            String reminderText = getString(R.string.reminder_notification_message) + " " + goal.getDescription();
            // Build the notification to place in the drawer, on the channel created above
            NotificationCompat.Builder mBuilder =
                    new NotificationCompat.Builder(
                                    this,
                                    getString(R.string.channel_id));
            mBuilder.setContentTitle(getString(R.string.reminder_notification_title));
            mBuilder.setSmallIcon(R.mipmap.ic_launcher);
            NotificationCompat.BigTextStyle bigTextStyle = new NotificationCompat.BigTextStyle();
            bigTextStyle.bigText(reminderText);
            mBuilder.setStyle(bigTextStyle);
            mBuilder.setContentText(reminderText);
            // Tapping the notification dismisses it.
            mBuilder.setAutoCancel(true);
            mBuilder.setContentIntent(resultPendingIntent);

            // In case we had a previous notification, reuse the ID
            notificationManager.notify(
                    goal.getId(),
                    mBuilder.build());
        }
    }
}
