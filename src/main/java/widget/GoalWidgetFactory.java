/*
 * Supplies the rows of a collection widget that lists goals still short of their target.
 * onDataSetChanged reloads all goals from Realm, sorted by finish date, and keeps unfinished ones
 * as GoalItem snapshots with a formatted saved/total text. getViewAt, getCount and getItemId read
 * only that items list, so they show the state of the last reload. Each row's add and withdraw
 * buttons carry fill-in intents tagged with the goal id and an action type.
 */
package widget;

import android.content.Context;
import android.content.Intent;
import android.content.SharedPreferences;
import android.widget.AdapterView;
import android.widget.RemoteViews;
import android.widget.RemoteViewsService;

import android.preference.PreferenceManager;

import app.ui.CurrencyFormatter;
import app.ui.UiHelper;

import com.galravex.R;
import com.galravex.model.Goal;

import io.realm.Realm;
import io.realm.Sort;

import java.util.ArrayList;
import java.util.List;

import model.GoalItem;
import progress.GoalProgress;

public final class GoalWidgetFactory implements RemoteViewsService.RemoteViewsFactory {

    public final Context context;
    public final ArrayList<GoalItem> items;
    public final SharedPreferences prefs;

    public GoalWidgetFactory(Context context) {
        this.context = context;
        this.items = new ArrayList<>();
        // The default shared preferences file is opened by name and passed to CurrencyFormatter
        // with each amount it formats.
        String savingPrefsName = PreferenceManager.getDefaultSharedPreferencesName(context);
        this.prefs = context.getSharedPreferences(savingPrefsName, Context.MODE_PRIVATE);
    }

    @Override
    public void onCreate() {

    }

    @Override
    public void onDataSetChanged() {
        Realm realm = Realm.getDefaultInstance();
        // refresh brings this instance up to date with writes committed elsewhere before the query
        // runs.
        realm.refresh();
        // copyFromRealm detaches the goals, so they stay readable after the realm is closed just
        // below.
        List<Goal> goals =
                realm.copyFromRealm(realm.where(Goal.class).sort("mFinishDate", Sort.ASCENDING).findAll());
        realm.close();
        // The list is cleared before it is rebuilt, so goals that were removed or completed drop
        // out, and an empty query leaves the widget with no rows.
        this.items.clear();
        if (null != goals) {
            int count = goals.size();
            for (int i = 0; i < count; i++) {
                Goal goal = goals.get(i);
                GoalProgress goalProgress = UiHelper.computeGoalProgress(goal);
                // Reached goals are left out: a total of 100 with 100 saved is skipped, while 99
                // saved keeps the goal in the list.
                if (goalProgress.total > goalProgress.current) {
                    String totalText = CurrencyFormatter.formatAmount(context, prefs, goal.getAmount());
                    String savedText = CurrencyFormatter.formatAmount(context, prefs, goalProgress.current);
                    GoalItem item = new GoalItem();
                    // The row text is the formatted saved amount, a slash, then the formatted goal
                    // amount.
                    item.progressText = savedText + "/" + totalText;
                    item.amount = goal.getAmount();
                    item.category = goal.getCategory();
                    item.description = goal.getDescription();
                    item.finishDate = goal.getFinishDate();
                    item.goalId = goal.getId();
                    items.add(item);
                }
            }
        }
    }

    @Override
    public void onDestroy() {

    }

    @Override
    public int getCount() {
        return items.size();
    }

    public static void bindButtonIntent(GoalItem item, RemoteViews row,
                                        int actionType, int buttonId) {
        // As a fill-in intent, these extras and flags are merged into the pending intent template
        // that the host holds for the collection.
        Intent savingIntent = new Intent();
        savingIntent.putExtra("GOAL_ID", item.goalId);
        savingIntent.putExtra("SAVING_ID", 0);
        savingIntent.putExtra("saving_action_type", actionType);
        savingIntent.putExtra("PARAM_FROM_WIDGET", true);
        savingIntent.setFlags(Intent.FLAG_ACTIVITY_NEW_TASK | Intent.FLAG_ACTIVITY_CLEAR_TASK);
        row.setOnClickFillInIntent(buttonId, savingIntent);
    }

    @Override
    public RemoteViews getViewAt(int position) {
        // INVALID_POSITION yields no row instead of an index failure on the list.
        if (position == AdapterView.INVALID_POSITION) {
            return null;
        }
        GoalItem item = items.get(position);
        RemoteViews row = new RemoteViews(context.getPackageName(), R.layout.widget_goal_row);
        row.setTextViewText(R.id.row_widget_description, item.description);
        row.setTextViewText(R.id.row_widget_amount, item.progressText);
        // action type 0 adds a saving, 1 withdraws
        bindButtonIntent(item, row, 0, R.id.button_add_saving);
        bindButtonIntent(item, row, 1, R.id.button_withdraw);

        return row;
    }

    @Override
    public RemoteViews getLoadingView() {
        // use default
        return null;
    }

    @Override
    public int getViewTypeCount() {
        // Every row is inflated from the single widget_goal_row layout.
        return 1;
    }

    @Override
    public long getItemId(int position) {
        // Each row's id is its goal's id, so it stays with the goal when the list is rebuilt.
        return items.get(position).goalId;
    }

    @Override
    public boolean hasStableIds() {
        return true;
    }

}
