/*
 * Keeps the home-screen goal widget filled and tappable. For each widget id, onUpdate binds the
 * list to WidgetRemoteViewsService, sets a click template that opens SavingActivity above
 * MainActivity, makes the title send an update broadcast back to this provider, and then pushes
 * the views. sendUpdateBroadcast and the title tap both send ACTION_APPWIDGET_UPDATE. onReceive
 * answers that action by telling every widget of this provider to reload its list data before the
 * base class handles the intent.
 */
package com.galravex.ui.widget.home;

import android.app.PendingIntent;
import android.appwidget.AppWidgetManager;
import android.appwidget.AppWidgetProvider;
import android.content.ComponentName;
import android.content.Context;
import android.content.Intent;
import android.os.Build;
import android.widget.RemoteViews;

import androidx.appcompat.app.AppCompatActivity;
import androidx.core.app.TaskStackBuilder;

import com.galravex.R;
import com.galravex.ui.activity.MainActivity;
import com.galravex.ui.activity.SavingActivity;

/**
 * App widget receiver class
 */
public class SavingAppWidgetProvider extends AppWidgetProvider {

  @Override
  public final void onUpdate(Context context, AppWidgetManager appWidgetManager,
      int[] appWidgetIds) {
    for (final int appWidgetId : appWidgetIds) {
      // Construct the RemoteViews object.
      RemoteViews remoteViews = new RemoteViews(context.getPackageName(),
          R.layout.saving_appwidget);
      // Set up the intent that starts the WidgetRemoteViewsService, which will
      // provide the views for this collection.
      Intent intent = new Intent(context, WidgetRemoteViewsService.class);
      remoteViews.setRemoteAdapter(R.id.recycler_view_widget_goals, intent);

      // Define an intent to start the app when the user chooses a
      // list item in the widget.
      TaskStackBuilder builder = TaskStackBuilder.create(context);
      // The stack holds MainActivity below SavingActivity, so leaving SavingActivity returns to
      // MainActivity.
      Intent appIntent = new Intent(context, MainActivity.class);
      builder.addNextIntent(appIntent);
      appIntent = new Intent(context, SavingActivity.class);
      appIntent.setFlags(Intent.FLAG_ACTIVITY_NEW_TASK | Intent.FLAG_ACTIVITY_CLEAR_TASK);
      builder.addNextIntent(appIntent);

      int flag;
      // From API 31 a PendingIntent must declare its mutability. The template is mutable so each
      // list row's fill-in intent can be merged into it when tapped.
      if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.S) {
        flag = PendingIntent.FLAG_UPDATE_CURRENT | PendingIntent.FLAG_MUTABLE;
      } else {
        flag = PendingIntent.FLAG_UPDATE_CURRENT;
      }
      PendingIntent onClickPendingIntent = builder.getPendingIntent(0, flag);
      remoteViews.setPendingIntentTemplate(R.id.recycler_view_widget_goals, onClickPendingIntent);

      Intent updateIntent = new Intent(context, SavingAppWidgetProvider.class);
      updateIntent.setAction(AppWidgetManager.ACTION_APPWIDGET_UPDATE);
      // Request code 0 and the same flags are used for every widget id. The broadcast carries no
      // widget ids, and onReceive reacts to its action by refreshing all widgets.
      PendingIntent titleClickIntent = PendingIntent.getBroadcast(context, 0, updateIntent, flag);
      remoteViews.setOnClickPendingIntent(R.id.widgetTitleLabel, titleClickIntent);

      // Tell the AppWidgetManager to perform an update on the current app widget.
      appWidgetManager.notifyAppWidgetViewDataChanged(appWidgetId, R.id.recycler_view_widget_goals);
      appWidgetManager.updateAppWidget(appWidgetId, remoteViews);

    }
    super.onUpdate(context, appWidgetManager, appWidgetIds);
  }

  /**
   * Sends an explicit broadcast to this provider so its onReceive reloads the list data of every
   * placed widget.
   */
  public static void sendUpdateBroadcast(AppCompatActivity activity) {
    Intent intent = new Intent(AppWidgetManager.ACTION_APPWIDGET_UPDATE);
    intent.setComponent(new ComponentName(activity, SavingAppWidgetProvider.class));
    activity.sendBroadcast(intent);
  }

  @Override
  public final void onReceive(Context context, Intent intent) {
    String action = intent.getAction();
    // Only update broadcasts trigger the data reload. Every intent, this one included, still
    // reaches the base class below.
    if (action.equals(AppWidgetManager.ACTION_APPWIDGET_UPDATE)) {
      try {
        AppWidgetManager appWidgetManager = AppWidgetManager.getInstance(context);
        int[] providerIds = appWidgetManager.getAppWidgetIds(new ComponentName(context,
            SavingAppWidgetProvider.class));

        appWidgetManager.notifyAppWidgetViewDataChanged(providerIds, R.id.recycler_view_widget_goals);
      } catch (Exception ex) {
        // A failure while looking up ids or notifying is swallowed, so super.onReceive still runs.
        ex.getMessage();
      }
    }
    super.onReceive(context, intent);
  }
}
