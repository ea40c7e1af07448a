/*
 * Walks the saving form for goal 1 as a user reaches it: from the goal's details, from the home
 * widget or from a direct intent. Each test checks what a save or delete leaves behind, such as
 * the stored savings, the goal's savings list, the streak record, analytics events and the widget
 * broadcast. Withdrawals are typed as positive amounts and stored as negative ones. Every test
 * drives the form through fill and save, which type the amount, pick the first category in its
 * dialog and press the save menu item. The shared Realm instance is opened in setup and used both
 * to seed data and to read results.
 */
package com.galravex.ui.activity;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.app.DatePickerDialog;
import android.app.Dialog;
import android.content.Context;
import android.content.Intent;
import android.view.Menu;
import android.view.View;
import android.widget.RemoteViews;
import android.widget.TextView;

import androidx.appcompat.app.AlertDialog;
import androidx.appcompat.view.menu.MenuBuilder;
import androidx.fragment.app.Fragment;
import androidx.recyclerview.widget.RecyclerView;

import com.galravex.R;
import com.galravex.Snackbars;
import com.galravex.model.Goal;
import com.galravex.model.Saving;
import com.galravex.model.Streak;
import com.galravex.ui.widget.home.SavingAppWidgetProvider;
import com.google.firebase.analytics.FirebaseAnalytics;

import io.realm.Realm;

import java.util.ArrayList;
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
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowLooper;

import app.goal.ui.EditGoalSavingsFragment;
import app.goal.ui.GoalSummaryFragment;
import widget.GoalWidgetFactory;

@RunWith(RobolectricTestRunner.class)
public class SavingActivityTest {

    /**
     * One day in milliseconds, 86,400,000. The long literal makes products such as 30 * DAY, about
     * 2.6 billion, use long arithmetic instead of overflowing int.
     */
    private static final long DAY = 24L * 3600 * 1000;
    private Realm realm;

    @Before
    public void storeGoal() {
        // Runs before each test: goal 1 with amount 200 and a finish date 30 days ahead, so every
        // form opened for goal id 1 has a goal to save against.
        Snackbars.reset();
        realm = Realm.getDefaultInstance();
        realm.executeTransaction(r -> {
            Goal goal = new Goal();
            goal.setId(1);
            goal.setDescription("bike");
            goal.setAmount(200);
            goal.setCategory(1);
            goal.setFinishDate(System.currentTimeMillis() + 30 * DAY);
            r.insertOrUpdate(goal);
        });
    }

    /** A withdrawal of 20 made long ago, as stored. */
    private void storeWithdrawal() {
        realm.executeTransaction(r -> {
            Saving saving = new Saving(1);
            // Id 5 is the id the delete test opens directly; created date 1000 lets the edit test
            // prove the date is kept.
            saving.setId(5);
            saving.setAmount(-20);
            saving.setCategory(2);
            saving.setCreatedDate(1000);
            r.insertOrUpdate(saving);
        });
    }

    /** The goal's details, as the home screen's goal row opens them. */
    private static DetailGoalActivity details() {
        // GOAL_ID is the same extra the home screen's goal row passes.
        Intent intent = new Intent(RuntimeEnvironment.getApplication(), DetailGoalActivity.class).putExtra("GOAL_ID", 1);
        DetailGoalActivity details = Robolectric.buildActivity(DetailGoalActivity.class, intent).setup().get();
        ShadowLooper.idleMainLooper();
        return details;
    }

    private static View page(DetailGoalActivity details, Class<? extends Fragment> type) {
        // Searches the fragments attached to the details screen for one of the given type and
        // returns its view. A missing page fails with its class name rather than with a null
        // pointer later.
        for (Fragment fragment : details.getSupportFragmentManager().getFragments()) {
            if (type.isInstance(fragment)) {
                return fragment.getView();
            }
        }
        throw new AssertionError(type.getSimpleName() + " not shown");
    }

    /** The saving screen that the given screen started. */
    private static SavingActivity started(Activity from) {
        // The form is started for a result, so its intent is taken from the for-result queue and
        // then opened as a new activity.
        return open(shadowOf(from).getNextStartedActivityForResult().intent);
    }

    private static SavingActivity open(Intent intent) {
        SavingActivity screen = Robolectric.buildActivity(SavingActivity.class, intent).setup().get();
        ShadowLooper.idleMainLooper();
        return screen;
    }

    /** The form filled as a user does: the amount typed, the first category picked in its dialog. */
    private static void fill(SavingActivity screen, String amount, boolean pickCategory) {
        screen.presenter.view.amountInput.setText(amount);
        if (pickCategory) {
            // Tapping the category view opens a dialog fragment tagged DIALOG_TAG, and its list's
            // first child is clicked, so the category chosen is whatever row 0 holds. Idling after
            // each tap lets the dialog show and then apply the choice before the next step.
            screen.presenter.view.categoryView.performClick();
            ShadowLooper.idleMainLooper();
            Fragment dialog = screen.getSupportFragmentManager().findFragmentByTag("DIALOG_TAG");
            RecyclerView categories = dialog.getView().findViewById(R.id.recycler_view_category);
            categories.getChildAt(0).performClick();
            ShadowLooper.idleMainLooper();
        }
    }

    private static Menu menu(SavingActivity screen) {
        // The options menu is built on a plain MenuBuilder so tests can check which items the
        // screen adds, such as whether delete is offered.
        Menu menu = new MenuBuilder(screen);
        screen.onCreateOptionsMenu(menu);
        return menu;
    }

    private static void save(SavingActivity screen) {
        // Selecting the save item directly runs the same handler a toolbar tap reaches.
        screen.onOptionsItemSelected(new RoboMenuItem(R.id.menu_save_button));
    }

    private List<Double> storedAmounts() {
        List<Double> amounts = new ArrayList<>();
        // Reads every Saving row in the table, whereas goalAmounts reads only those linked from
        // goal 1; comparing the two shows a saving is both stored and attached to the goal.
        for (Saving saving : realm.where(Saving.class).findAll()) {
            amounts.add(saving.getAmount());
        }
        return amounts;
    }

    private List<Double> goalAmounts() {
        List<Double> amounts = new ArrayList<>();
        for (Saving saving : realm.where(Goal.class).equalTo("id", 1).findFirst().getSavings()) {
            amounts.add(saving.getAmount());
        }
        return amounts;
    }

    /** The message shown, read before the snackbar runs out; it then runs out, so the next one shows at once. */
    private static String snackbar(Activity screen) {
        ShadowLooper.idleMainLooper();
        String shown = ((TextView) screen.findViewById(com.google.android.material.R.id.snackbar_text)).getText().toString();
        ShadowLooper.idleMainLooper(4, TimeUnit.SECONDS);
        return shown;
    }

    private static List<String> events() {
        return FirebaseAnalytics.getInstance(RuntimeEnvironment.getApplication()).getLoggedEvents();
    }

    @Test
    public void addingFiftyThenWithdrawingTwentyStoresBothOnTheGoalAndStartsAStreakOfOne() {
        DetailGoalActivity details = details();

        page(details, GoalSummaryFragment.class).findViewById(R.id.button_add_saving).performClick();
        SavingActivity add = started(details);
        // A new saving opened from the summary page's add button is titled Add saving and offers
        // no delete item.
        assertEquals("Add saving", add.getSupportActionBar().getTitle().toString());
        assertNull(menu(add).findItem(R.id.menu_delete_button));
        fill(add, "50", true);
        add.presenter.view.descriptionInput.setText("birthday money");
        add.presenter.view.dateView.performClick();
        ShadowLooper.idleMainLooper();
        DatePickerDialog picker = (DatePickerDialog) ShadowDialog.getLatestDialog();
        picker.updateDate(2024, Calendar.MARCH, 5);
        // The picked date is confirmed with the dialog's positive button and is later read back as
        // the deposit's finish date.
        picker.getButton(Dialog.BUTTON_POSITIVE).performClick();
        ShadowLooper.idleMainLooper();
        // Earlier starts are cleared, so the null check after saving proves that saving started no
        // screen; its only other visible effect is the broadcast to the widget provider.
        shadowOf(add).clearNextStartedActivities();
        save(add);
        assertTrue(add.isFinishing());
        assertNull(shadowOf(add).getNextStartedActivity());
        assertEquals(SavingAppWidgetProvider.class.getName(), shadowOf(add).getBroadcastIntents().get(0).getComponent().getClassName());

        // The withdraw item of the details menu opens the same form, titled Withdraw.
        details.onOptionsItemSelected(new RoboMenuItem(R.id.menu_withdraw));
        SavingActivity withdraw = started(details);
        assertEquals("Withdraw", withdraw.getSupportActionBar().getTitle().toString());
        fill(withdraw, "20", true);
        save(withdraw);
        assertTrue(withdraw.isFinishing());

        // The 20 typed into the withdraw form is stored as -20, and the deposit, saved first, is
        // found under id 1.
        assertEquals(List.of(50.0, -20.0), storedAmounts());
        assertEquals(List.of(50.0, -20.0), goalAmounts());
        Saving deposit = realm.where(Saving.class).equalTo("id", 1).findFirst();
        assertEquals(1, deposit.getCategory());
        assertEquals("birthday money", deposit.getDescription());
        Calendar date = Calendar.getInstance();
        date.setTime(deposit.getFinishDate());
        assertEquals(List.of(2024, Calendar.MARCH, 5), List.of(date.get(Calendar.YEAR), date.get(Calendar.MONTH), date.get(Calendar.DAY_OF_MONTH)));
        assertTrue(events().containsAll(List.of("add_saving", "add_withdrawal")));
        // No streak was seeded, so a first deposit creates one with current and longest counts of
        // 1.
        Streak streak = realm.where(Streak.class).findFirst();
        assertEquals(1, streak.getCurrentStreakCount());
        assertEquals(1, streak.getLongestStreakCount());
    }

    @Test
    public void aDepositExtendsTheStreakOncePerDayAndAWithdrawalLeavesIt() {
        long yesterday = System.currentTimeMillis() - DAY;
        // Seeds a three-day streak ending yesterday, so a deposit today is the next consecutive
        // day.
        realm.executeTransaction(r -> {
            Streak streak = new Streak();
            streak.setId(1);
            streak.setCurrentStreakCount(3);
            streak.setCurrentStreakDateStart(yesterday - 2 * DAY);
            streak.setCurrentStreakDateEnd(yesterday);
            streak.setLongestStreakCount(3);
            r.insertOrUpdate(streak);
        });
        for (int actionType : new int[] {0, 0, 1}) {
            // Action type 0 saves a deposit and 1 a withdrawal, as the stored amounts 10, 10 and
            // -10 show.
            SavingActivity screen = open(SavingActivity.createIntent(RuntimeEnvironment.getApplication(), 1, 0, actionType));
            fill(screen, "10", true);
            save(screen);
        }

        Streak streak = realm.where(Streak.class).findFirst();
        // The first deposit today raises the count from 3 to 4 and the longest count with it; the
        // second deposit on the same day and the withdrawal leave both at 4.
        assertEquals(4, streak.getCurrentStreakCount());
        assertEquals(4, streak.getLongestStreakCount());
        assertEquals(List.of(10.0, 10.0, -10.0), storedAmounts());
    }

    @Test
    public void editingAWithdrawalKeepsItsIdAndCreatedDateAndChangesItsAmount() {
        storeWithdrawal();
        DetailGoalActivity details = details();

        ((RecyclerView) page(details, EditGoalSavingsFragment.class).findViewById(R.id.recycler_view_saving))
                .getChildAt(0).performClick();
        // Row 0 is the stored withdrawal, the goal's only saving.
        SavingActivity edit = started(details);
        assertEquals("Edit withdrawal", edit.getSupportActionBar().getTitle().toString());
        // The withdrawal is shown for editing as a positive 20.0, though it is stored as -20.
        assertEquals("20.0", edit.presenter.view.amountInput.getText().toString());
        fill(edit, "30", false);
        save(edit);
        assertTrue(edit.isFinishing());

        Saving stored = realm.where(Saving.class).findFirst();
        // Typing 30 without touching the category updates the same row in place: still one row,
        // with id 5, created date 1000 and category 2 kept, and the amount stored as -30.
        assertEquals(1, realm.where(Saving.class).count());
        assertEquals(5, stored.getId());
        assertEquals(1000, stored.getCreatedDate());
        assertEquals(-30, stored.getAmount(), 0);
        assertEquals(2, stored.getCategory());
        assertEquals(List.of(-30.0), goalAmounts());
    }

    @Test
    public void deleteAsksThenRemovesTheSavingFromTheStoreAndTheGoal() {
        storeWithdrawal();
        // Opens saving 5 of goal 1 directly; an existing saving offers the delete item.
        SavingActivity edit = open(SavingActivity.createIntent(RuntimeEnvironment.getApplication(), 1, 5, 1));
        assertNotNull(menu(edit).findItem(R.id.menu_delete_button));

        edit.onOptionsItemSelected(new RoboMenuItem(R.id.menu_delete_button));
        ((AlertDialog) ShadowDialog.getLatestDialog()).getButton(Dialog.BUTTON_NEGATIVE).performClick();
        ShadowLooper.idleMainLooper();
        // The negative button of the confirmation keeps the saving and leaves the screen open.
        assertEquals(1, realm.where(Saving.class).count());
        assertFalse(edit.isFinishing());

        edit.onOptionsItemSelected(new RoboMenuItem(R.id.menu_delete_button));
        ((AlertDialog) ShadowDialog.getLatestDialog()).getButton(Dialog.BUTTON_POSITIVE).performClick();
        ShadowLooper.idleMainLooper();
        // Confirming removes the row and its entry in the goal's list, then closes the form.
        assertEquals(0, realm.where(Saving.class).count());
        assertEquals(List.of(), goalAmounts());
        assertTrue(edit.isFinishing());
    }

    @Test
    public void anEmptyOrZeroAmountOrNoCategoryIsRefusedAndNoExtrasShowTheUnknownError() {
        Context context = RuntimeEnvironment.getApplication();
        SavingActivity screen = open(SavingActivity.createIntent(context, 1, 0, 0));
        fill(screen, "", true);
        save(screen);
        // Both amount errors appear on the amount field's layout: empty input reads as required
        // and 0 as not above zero, even with a category already picked on this screen.
        assertEquals("This field is required", screen.presenter.view.amountLayout.getError().toString());
        fill(screen, "0", false);
        save(screen);
        assertEquals("Enter an amount above zero", screen.presenter.view.amountLayout.getError().toString());

        SavingActivity noCategory = open(SavingActivity.createIntent(context, 1, 0, 0));
        fill(noCategory, "50", false);
        save(noCategory);
        // A valid amount without a category passes the field check but is refused with a snackbar
        // instead.
        assertEquals("Select a category", snackbar(noCategory));

        assertEquals(0, realm.where(Saving.class).count());
        assertFalse(screen.isFinishing() || noCategory.isFinishing());
        // A bare intent without createIntent's extras opens the form with the generic error
        // snackbar.
        assertEquals("Something went wrong", snackbar(open(new Intent(context, SavingActivity.class))));
    }

    @Test
    public void openedFromTheWidgetLeavingGoesToTheGoalsDetails() {
        Context context = RuntimeEnvironment.getApplication();
        GoalWidgetFactory factory = new GoalWidgetFactory(context);
        // onCreate then onDataSetChanged load the factory's rows; with goal 1 the only goal,
        // items.get(0) is its row.
        factory.onCreate();
        factory.onDataSetChanged();
        // the widget row's withdraw button: its fill-in intent merged into the widget's template
        Intent intent = new Intent(context, SavingActivity.class);
        // The RemoteViews subclass catches the fill-in intent, and fillIn merges it into the
        // template as a click would. With flags 0 it fills only fields the template leaves unset,
        // so the component stays SavingActivity while the extras are merged.
        GoalWidgetFactory.bindButtonIntent(factory.items.get(0), new RemoteViews(context.getPackageName(), R.layout.widget_goal_row) {
            @Override
            public void setOnClickFillInIntent(int viewId, Intent fillInIntent) {
                intent.fillIn(fillInIntent, 0);
            }
        }, 1, R.id.button_withdraw);

        SavingActivity saved = open(intent);
        assertEquals("Withdraw", saved.getSupportActionBar().getTitle().toString());
        fill(saved, "20", true);
        save(saved);
        assertEquals(List.of(-20.0), storedAmounts());
        // After saving, the form opened from the widget starts goal 1's details and then finishes.
        assertDetailsOfGoal(shadowOf(saved).getNextStartedActivity());
        assertTrue(saved.isFinishing());

        SavingActivity left = open(intent);
        // Leaving by back without saving also starts the goal's details.
        left.onBackPressed();
        assertDetailsOfGoal(shadowOf(left).getNextStartedActivity());
        assertTrue(left.isFinishing());
    }

    private static void assertDetailsOfGoal(Intent intent) {
        assertEquals(DetailGoalActivity.class.getName(), intent.getComponent().getClassName());
        // The 0 default makes a missing extra fail, since the goal's id is 1.
        assertEquals(1, intent.getIntExtra("GOAL_ID", 0));
    }
}
