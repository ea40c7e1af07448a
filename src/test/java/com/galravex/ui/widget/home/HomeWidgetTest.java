/*
 * Checks the home-screen widget as a launcher shows it. The provider's views are built into a host
 * view, and the list rows are fetched from the remote views service's factory through reflection.
 * Those rows are applied into the widget's own ListView, and their buttons and the title are
 * clicked to check the intents they send. Each test starts with three goals with savings and a GBP
 * currency preference, so the rows' text and order can be checked.
 */
package com.galravex.ui.widget.home;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Application;
import android.appwidget.AppWidgetManager;
import android.content.Intent;
import android.os.IBinder;
import android.preference.PreferenceManager;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.ListView;
import android.widget.RemoteViews;
import android.widget.TextView;

import androidx.test.core.app.ApplicationProvider;

import com.galravex.R;
import com.galravex.model.Goal;
import com.galravex.model.Saving;
import com.galravex.ui.activity.SavingActivity;

import io.realm.Realm;

import java.util.List;

import saving.db.InsertTransaction;
import saving.db.SavingRepository;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowAppWidgetManager;
import org.robolectric.util.ReflectionHelpers;
import org.robolectric.util.ReflectionHelpers.ClassParameter;

/**
 * The widget as a launcher hosts it: onUpdate's RemoteViews applied in a host view, its list
 * served through WidgetRemoteViewsService's binder, its rows clicked inside the widget's list.
 */
@RunWith(RobolectricTestRunner.class)
public class HomeWidgetTest {
    private Application app;
    /**
     * The list inside the hosted widget; its adapter first carries the service intent, and show
     * later replaces that adapter with the fetched rows.
     */
    private ListView widgetList;

    @Before
    public void setUp() {
        app = ApplicationProvider.getApplicationContext();
        // Finish dates are 3000, 1000 and 2000, and savings are 50 of 200, 100 of 100 and 0 of
        // 300. So Phone is fully saved, and Trip and Bike run in a different order by date than by
        // id.
        storeGoal(1, "Bike", 200, 50, 3000L);
        storeGoal(2, "Phone", 100, 100, 1000L);
        storeGoal(3, "Trip", 300, 0, 2000L);
        // The currency preference is set to GBP, so amounts are printed in pounds.
        PreferenceManager.getDefaultSharedPreferences(app).edit()
                .putString(app.getString(R.string.currencies_categories_key), "GBP").commit();

        ShadowAppWidgetManager widgets = shadowOf(AppWidgetManager.getInstance(app));
        // Applied inside an AppWidgetHostView, as a launcher does, so that setRemoteAdapter holds.
        widgets.setAlwaysRecreateViewsDuringUpdate(true);
        // createWidget runs the provider's update for a new id with the widget layout, and the
        // list is then read from the hosted view.
        int widgetId = widgets.createWidget(SavingAppWidgetProvider.class, R.layout.saving_appwidget);
        widgetList = widgets.getViewFor(widgetId).findViewById(R.id.recycler_view_widget_goals);
    }

    private static void storeGoal(int id, String description, double amount, double saved, long finishDate) {
        Goal goal = new Goal();
        goal.setId(id);
        goal.setDescription(description);
        goal.setAmount(amount);
        goal.setFinishDate(finishDate);
        Realm realm = Realm.getDefaultInstance();
        realm.executeTransaction(r -> r.insertOrUpdate(goal));
        Saving saving = new Saving(id);
        saving.setAmount(saved);
        // The saving is stored through InsertTransaction instead of a raw insert, so it gets an id
        // and joins the goal's savings list.
        realm.executeTransaction(new InsertTransaction(new SavingRepository(realm), saving, 1));
    }

    /** The rows the service hands the launcher for the adapter intent that onUpdate set. */
    private RemoteViews[] serviceRows() {
        // The service intent sits on the remote adapter the widget set and is reached through
        // reflection; it must name WidgetRemoteViewsService.
        Intent adapterIntent = ReflectionHelpers.callInstanceMethod(widgetList.getAdapter(), "getRemoteViewsServiceIntent");
        assertEquals(WidgetRemoteViewsService.class.getName(), adapterIntent.getComponent().getClassName());
        // The service is built on that same intent, so its factory sees the extras onUpdate put
        // there.
        IBinder factory = Robolectric.buildService(WidgetRemoteViewsService.class, adapterIntent).create().get()
                .onBind(adapterIntent);
        // The factory's methods are called in the order a host uses them: onDataSetChanged to load
        // the data, getCount, then getViewAt for each position.
        ReflectionHelpers.callInstanceMethod(factory, "onDataSetChanged");
        int count = ReflectionHelpers.callInstanceMethod(factory, "getCount");
        RemoteViews[] rows = new RemoteViews[count];
        for (int i = 0; i < count; i++) {
            rows[i] = ReflectionHelpers.callInstanceMethod(factory, "getViewAt", ClassParameter.from(int.class, i));
        }
        return rows;
    }

    /** Shows the rows in the widget's list and lays it out. */
    private void show(RemoteViews[] rows) {
        // Applies each row's RemoteViews against the list, so the rows become real views whose
        // text and clicks can be checked.
        widgetList.setAdapter(new BaseAdapter() {
            @Override public int getCount() { return rows.length; }
            @Override public Object getItem(int position) { return rows[position]; }
            @Override public long getItemId(int position) { return position; }
            @Override public View getView(int position, View convertView, ViewGroup parent) {
                return rows[position].apply(app, parent);
            }
        });
        // Sized at 480 by 2000 and laid out, so every row is created as a child; without the
        // layout, getChildCount stays 0.
        widgetList.measure(View.MeasureSpec.makeMeasureSpec(480, View.MeasureSpec.EXACTLY),
                View.MeasureSpec.makeMeasureSpec(2000, View.MeasureSpec.EXACTLY));
        widgetList.layout(0, 0, 480, 2000);
    }

    private static String text(View row, int id) {
        return ((TextView) row.findViewById(id)).getText().toString();
    }

    @Test
    public void goalsNotYetReachedGetARowWithSavedOverTotalInTheChosenCurrency() {
        show(serviceRows());
        // Only two rows: Phone has saved 100 of 100 and gets none. Trip (finish 2000) comes before
        // Bike (finish 3000), so rows go by finish date.
        assertEquals(2, widgetList.getChildCount());
        assertEquals("Trip", text(widgetList.getChildAt(0), R.id.row_widget_description));
        assertEquals("£0.00/£300.00", text(widgetList.getChildAt(0), R.id.row_widget_amount));
        assertEquals("Bike", text(widgetList.getChildAt(1), R.id.row_widget_description));
        assertEquals("£50.00/£200.00", text(widgetList.getChildAt(1), R.id.row_widget_amount));
    }

    @Test
    public void rowButtonsOpenTheSavingFormForTheirGoalAndTheTitleRefreshes() {
        show(serviceRows());
        View bikeRow = widgetList.getChildAt(1);
        // The add button sends action type 0 and the withdraw button sends 1, both for goal 1 and
        // both flagged as coming from the widget.
        bikeRow.findViewById(R.id.button_add_saving).performClick();
        assertSavingForm(shadowOf(app).getNextStartedActivity(), 0);
        bikeRow.findViewById(R.id.button_withdraw).performClick();
        assertSavingForm(shadowOf(app).getNextStartedActivity(), 1);

        ((View) widgetList.getParent()).findViewById(R.id.widgetTitleLabel).performClick();
        // Clicking the title sends a broadcast; the latest one must be a widget update aimed at
        // the provider.
        List<Intent> broadcasts = shadowOf(app).getBroadcastIntents();
        Intent refresh = broadcasts.get(broadcasts.size() - 1);
        assertEquals(AppWidgetManager.ACTION_APPWIDGET_UPDATE, refresh.getAction());
        assertEquals(SavingAppWidgetProvider.class.getName(), refresh.getComponent().getClassName());
    }

    /**
     * The defaults are 0 for the goal and -1 for the action, so a missing extra fails the check
     * instead of matching by chance.
     */
    private static void assertSavingForm(Intent intent, int actionType) {
        assertEquals(SavingActivity.class.getName(), intent.getComponent().getClassName());
        assertEquals(1, intent.getIntExtra("GOAL_ID", 0));
        assertEquals(actionType, intent.getIntExtra("saving_action_type", -1));
        assertTrue(intent.getBooleanExtra("PARAM_FROM_WIDGET", false));
    }
}
