/*
 * Exercises the goal details screen against one seeded goal: the summary tab with saved amount,
 * progress and per-period amounts, the savings tab, the buttons and menu items that start other
 * screens, deletion, and the error shown when no goal id is given. The @Before method writes the
 * goal, two savings and a reminder to the default Realm in one transaction and schedules the
 * reminder's alarm. Each test then opens details from the home screen's goal row with that data in
 * place. Tab contents are found by fragment class, and started screens are checked through the
 * intents recorded for the activity.
 */
package com.galravex.ui.activity;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.app.AlarmManager;
import android.app.Dialog;
import android.content.Context;
import android.content.Intent;
import android.view.View;
import android.widget.TextView;

import androidx.appcompat.app.AlertDialog;
import androidx.fragment.app.Fragment;
import androidx.recyclerview.widget.RecyclerView;

import com.galravex.R;
import com.galravex.Snackbars;
import com.galravex.model.Goal;
import com.galravex.model.Reminder;
import com.galravex.model.Saving;
import com.google.android.material.tabs.TabLayout;

import io.realm.Realm;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.fakes.RoboMenuItem;
import org.robolectric.shadows.ShadowActivity.IntentForResult;
import org.robolectric.shadows.ShadowAlarmManager;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowLooper;

import app.goal.ui.EditGoalSavingsFragment;
import app.goal.ui.GoalSummaryFragment;
import az.plainpie.PieView;
import reminder.ReminderScheduler;

@RunWith(RobolectricTestRunner.class)
public class DetailGoalActivityTest {

    private Realm realm;

    /** A goal of 200 due in 30 days with a deposit of 50 and a withdrawal of 20, and a reminder. */
    @Before
    public void storeGoal() {
        Snackbars.reset();
        realm = Realm.getDefaultInstance();
        realm.executeTransaction(r -> {
            Goal goal = new Goal();
            goal.setId(1);
            goal.setDescription("bike");
            goal.setAmount(200);
            goal.setCategory(1);
            // Thirty days in milliseconds; the long literal keeps the product from overflowing
            // int.
            goal.setFinishDate(System.currentTimeMillis() + 30L * 24 * 3600 * 1000);
            r.insertOrUpdate(goal);
            r.insertOrUpdate(saving(1, 50));
            r.insertOrUpdate(saving(2, -20));
            Reminder reminder = new Reminder(1);
            reminder.setId(1);
            reminder.setReminderType(1);
            reminder.setTimestamp(System.currentTimeMillis());
            r.insertOrUpdate(reminder);
        });
        ShadowAlarmManager.setCanScheduleExactAlarms(true);
        // Scheduling the seeded reminder gives the delete test an alarm whose cancellation it can
        // check; exact alarms are allowed just before so the schedule goes through.
        new ReminderScheduler(RuntimeEnvironment.getApplication())
                .scheduleReminder(realm.where(Reminder.class).findFirst());
    }

    private static Saving saving(int id, double amount) {
        // Both savings belong to goal 1 and category 1; the sign of the amount separates a deposit
        // from a withdrawal.
        Saving saving = new Saving(1);
        saving.setId(id);
        saving.setAmount(amount);
        saving.setCategory(1);
        return saving;
    }

    /** Details as the home screen's goal row opens it. */
    private DetailGoalActivity openFromHome() {
        MainActivity home = Robolectric.buildActivity(MainActivity.class).setup().get();
        ShadowLooper.idleMainLooper();
        RecyclerView goals = home.findViewById(R.id.recycler_view_goals);
        // Adapter position 1 of the home list holds the seeded goal's row, as the GOAL_ID check
        // that follows confirms.
        goals.findViewHolderForAdapterPosition(1).itemView.performClick();
        Intent intent = shadowOf(home).getNextStartedActivity();
        assertEquals(1, intent.getIntExtra("GOAL_ID", 0));
        DetailGoalActivity details = Robolectric.buildActivity(DetailGoalActivity.class, intent).setup().get();
        ShadowLooper.idleMainLooper();
        return details;
    }

    private static View page(DetailGoalActivity details, Class<? extends Fragment> type) {
        // Searches the fragments currently added to details for the given class and returns that
        // fragment's view, failing the test when none matches.
        for (Fragment fragment : details.getSupportFragmentManager().getFragments()) {
            if (type.isInstance(fragment)) {
                return fragment.getView();
            }
        }
        throw new AssertionError(type.getSimpleName() + " not shown");
    }

    private static String text(View root, int id) {
        return ((TextView) root.findViewById(id)).getText().toString();
    }

    private static RecyclerView savingsList(DetailGoalActivity details) {
        return page(details, EditGoalSavingsFragment.class).findViewById(R.id.recycler_view_saving);
    }

    @Test
    public void goalWithTwoSavingsShowsItsProgressAndBothRows() {
        DetailGoalActivity details = openFromHome();

        // The stored description is "bike" while the title reads "Bike", so the screen capitalizes
        // it.
        assertEquals("Bike", details.getSupportActionBar().getTitle().toString());
        TabLayout tabs = details.findViewById(R.id.tab_layout_goal);
        assertEquals("Summary", tabs.getTabAt(0).getText().toString());
        assertEquals("Savings", tabs.getTabAt(1).getText().toString());
        View summary = page(details, GoalSummaryFragment.class);
        // 50 minus 20 gives 30 saved of 200, which is 15 percent on the pie.
        assertEquals("$30.00 saved of $200.00", text(summary, R.id.goal_saved_amount));
        assertEquals(15f, ((PieView) summary.findViewById(R.id.goal_progress_pie)).getPercentage(), 0.01f);
        // 170 left over 30 days, 5 weeks, 1 month
        assertEquals("$5.67", text(summary, R.id.daily_amount));
        assertEquals("$34.00", text(summary, R.id.weekly_amount));
        assertEquals("$170.00", text(summary, R.id.monthly_amount));
        // While the goal is unfinished the achieved text stays hidden.
        assertEquals(View.GONE, summary.findViewById(R.id.goal_finished_result).getVisibility());

        RecyclerView savings = savingsList(details);
        assertEquals(2, savings.getAdapter().getItemCount());
        // The deposit row comes first, and the withdrawal row shows its minus sign before the
        // currency symbol.
        assertEquals("$50.00", text(savings.getChildAt(0), R.id.saving_amount));
        assertEquals("-$20.00", text(savings.getChildAt(1), R.id.saving_amount));
    }

    @Test
    public void anAchievedGoalShowsTheAchievedTextInsteadOfTheAmounts() {
        // A further 170 brings the saved total to 200, the goal's full amount.
        realm.executeTransaction(r -> r.insertOrUpdate(saving(3, 170)));
        View summary = page(openFromHome(), GoalSummaryFragment.class);

        assertEquals(View.VISIBLE, summary.findViewById(R.id.goal_finished_result).getVisibility());
        assertEquals("Goal achieved!", text(summary, R.id.goal_finished_result));
        assertEquals(View.VISIBLE, summary.findViewById(R.id.lottie_goal_achieved).getVisibility());
        assertEquals(View.GONE, summary.findViewById(R.id.daily_amount).getVisibility());
    }

    @Test
    public void rowsAndAddButtonsOpenTheSavingScreenAndItsReturnReloadsBothTabs() {
        DetailGoalActivity details = openFromHome();

        savingsList(details).getChildAt(1).performClick();
        // The withdrawal row opens saving 2 with action type 1, while both add buttons open a new
        // saving (id 0) with action type 0.
        assertSavingIntent(shadowOf(details).getNextStartedActivityForResult(), 2, 1);
        page(details, EditGoalSavingsFragment.class).findViewById(R.id.button_add_saving).performClick();
        assertSavingIntent(shadowOf(details).getNextStartedActivityForResult(), 0, 0);
        page(details, GoalSummaryFragment.class).findViewById(R.id.button_add_saving).performClick();
        assertSavingIntent(shadowOf(details).getNextStartedActivityForResult(), 0, 0);

        realm.executeTransaction(r -> r.insertOrUpdate(saving(3, 10)));
        // Even a cancelled result from the saving screen reloads both tabs: the saving stored
        // meanwhile shows as a third row and raises the saved total to 40.
        shadowOf(details).receiveResult(SavingActivity.createIntent(details, 1, 0, 0), Activity.RESULT_CANCELED, null);
        ShadowLooper.idleMainLooper();
        assertEquals(3, savingsList(details).getAdapter().getItemCount());
        assertEquals("$40.00 saved of $200.00", text(page(details, GoalSummaryFragment.class), R.id.goal_saved_amount));
    }

    private static void assertSavingIntent(IntentForResult started,
                                           int savingId, int actionType) {
        // Every saving screen is started for result with request code 200 and carries the goal id,
        // saving id and action type as extras; the -1 defaults tell a missing extra apart from a
        // zero.
        assertEquals(200, started.requestCode);
        assertEquals(SavingActivity.class.getName(), started.intent.getComponent().getClassName());
        assertEquals(1, started.intent.getIntExtra("GOAL_ID", 0));
        assertEquals(savingId, started.intent.getIntExtra("SAVING_ID", -1));
        assertEquals(actionType, started.intent.getIntExtra("saving_action_type", -1));
    }

    @Test
    public void menuEditAndWithdrawStartTheirScreensForTheGoal() {
        DetailGoalActivity details = openFromHome();

        // On this screen menu_save_button is the edit action: it starts the goal form for result
        // with the goal id.
        details.onOptionsItemSelected(new RoboMenuItem(R.id.menu_save_button));
        IntentForResult edit = shadowOf(details).getNextStartedActivityForResult();
        assertEquals(AddEditGoalActivity.class.getName(), edit.intent.getComponent().getClassName());
        assertEquals(1, edit.intent.getIntExtra("GOAL_ID", 0));

        // Withdraw starts a new saving (id 0) with action type 1, the same type the withdrawal row
        // opens with.
        details.onOptionsItemSelected(new RoboMenuItem(R.id.menu_withdraw));
        assertSavingIntent(shadowOf(details).getNextStartedActivityForResult(), 0, 1);
    }

    @Test
    public void menuDeleteAsksThenRemovesTheGoalItsSavingsAndReminderAndCancelsTheAlarm() {
        AlarmManager alarms = (AlarmManager) RuntimeEnvironment.getApplication().getSystemService(Context.ALARM_SERVICE);
        // The alarm scheduled in setup must exist beforehand, so the later null check shows that
        // deletion cancelled it.
        assertNotNull(shadowOf(alarms).peekNextScheduledAlarm());
        DetailGoalActivity details = openFromHome();

        details.onOptionsItemSelected(new RoboMenuItem(R.id.menu_delete_button));
        AlertDialog dialog = (AlertDialog) ShadowDialog.getLatestDialog();
        // Declining leaves the goal stored and the screen open.
        dialog.getButton(Dialog.BUTTON_NEGATIVE).performClick();
        ShadowLooper.idleMainLooper();
        assertEquals(1, realm.where(Goal.class).count());
        assertFalse(details.isFinishing());

        details.onOptionsItemSelected(new RoboMenuItem(R.id.menu_delete_button));
        ((AlertDialog) ShadowDialog.getLatestDialog()).getButton(Dialog.BUTTON_POSITIVE).performClick();
        // Confirming removes the goal, both savings and the reminder, clears the alarm and
        // finishes the screen.
        ShadowLooper.idleMainLooper();
        assertEquals(0, realm.where(Goal.class).count());
        assertEquals(0, realm.where(Saving.class).count());
        assertEquals(0, realm.where(Reminder.class).count());
        assertNull(shadowOf(alarms).peekNextScheduledAlarm());
        assertTrue(details.isFinishing());
    }

    @Test
    public void openedWithNeitherExtraItShowsTheUnknownErrorMessage() {
        // Started with a bare intent that carries no GOAL_ID extra.
        DetailGoalActivity details = Robolectric.buildActivity(DetailGoalActivity.class,
                new Intent(RuntimeEnvironment.getApplication(), DetailGoalActivity.class)).setup().get();
        ShadowLooper.idleMainLooper();

        // The snackbar is read without any wait, because the screen shows it during its own setup.
        TextView message = details.findViewById(com.google.android.material.R.id.snackbar_text);
        assertEquals("Something went wrong", message.getText().toString());
    }
}
