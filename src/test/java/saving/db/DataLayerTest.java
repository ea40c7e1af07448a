/*
 * Tests the Realm repositories and transactions against the default Realm. It covers saving
 * inserts with their ids and goal links, goal lookups with savings and reminders, and deletes that
 * cascade. It also covers category seeding, the streak rules and a migration from schema 0 to 3.
 * Records go in either directly through insertOrUpdate or through the transaction classes, and
 * they are read back through the repositories or through raw queries.
 */
package saving.db;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;

import com.galravex.model.Category;
import com.galravex.model.Goal;
import com.galravex.model.Reminder;
import com.galravex.model.Saving;
import com.galravex.model.Streak;
import com.galravex.model.StreakWeakCount;

import io.realm.Realm;
import io.realm.RealmConfiguration;

import java.io.File;
import java.nio.charset.StandardCharsets;
import java.nio.file.Files;
import java.util.Calendar;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

@RunWith(RobolectricTestRunner.class)
public class DataLayerTest {
    private Realm realm;

    @Before
    public void setUp() {
        realm = Realm.getDefaultInstance();
    }

    private void storeGoal(int id, double amount) {
        final Goal goal = new Goal();
        goal.setId(id);
        goal.setDescription("Goal " + id);
        goal.setAmount(amount);
        goal.setCategory(1);
        realm.executeTransaction(r -> r.insertOrUpdate(goal));
    }

    private int addSaving(int goalId, double amount) {
        final Saving saving = new Saving(goalId);
        saving.setAmount(amount);
        saving.setCategory(1);
        realm.executeTransaction(new InsertTransaction(new SavingRepository(realm), saving, 1));
        // The id is read from the object passed in, after the transaction, so InsertTransaction
        // writes the assigned id onto it.
        return saving.getId();
    }

    private void storeReminder(int id, int goalId) {
        // Reminders are stored raw with a chosen id, which lets the tests give one goal two
        // reminders.
        final Reminder reminder = new Reminder(goalId);
        reminder.setId(id);
        reminder.setReminderType(1);
        realm.executeTransaction(r -> r.insertOrUpdate(reminder));
    }

    @Test
    public void insertingSavingsGivesNextIdsDatesAndJoinsTheGoalsList() {
        storeGoal(1, 200);
        assertEquals(1, addSaving(1, 50));
        // Ids run 1, 2. The negative amount is stored as given, so 50 and -20 sum to the 30
        // checked below.
        assertEquals(2, addSaving(1, -20));

        final Saving stored = realm.where(Saving.class).equalTo("id", 2).findFirst();
        assertTrue(stored.getCreatedDate() > 0);
        // A new saving's updated date equals its created date.
        assertEquals(stored.getCreatedDate(), stored.getUpdatedDate());
        final Goal goal = realm.where(Goal.class).equalTo("id", 1).findFirst();
        assertEquals(2, goal.getSavings().size());
        assertEquals(30, goal.getSavings().get(0).getAmount() + goal.getSavings().get(1).getAmount(), 0);
    }

    @Test
    public void findGoalAttachesSavingsAndItsSingleReminder() {
        storeGoal(1, 200);
        storeGoal(2, 300);
        addSaving(1, 50);
        addSaving(2, 70);
        storeReminder(1, 1);
        storeReminder(2, 2);
        storeReminder(3, 2);

        final GoalRepository repository = new GoalRepository(realm);
        final Goal goal = repository.findGoal(1);
        assertEquals(1, goal.getSavings().size());
        assertEquals(50, goal.getSavings().get(0).getAmount(), 0);
        assertEquals(1, goal.getReminder().getId());
        // two reminders for one goal: none is attached
        assertNull(repository.findGoal(2).getReminder());
        // a missing goal gives an empty one
        assertEquals(0, repository.findGoal(9).getId());
        // One past the highest stored reminder id: three reminders give 4.
        assertEquals(4, GoalRepository.nextReminderId(repository, new Reminder(1)));
    }

    @Test
    public void deletingAGoalTakesItsSavingsAndReminderAndDeletingASavingLeavesTheList() {
        storeGoal(1, 200);
        storeGoal(2, 300);
        addSaving(1, 50);
        final int other = addSaving(2, 70);
        final int second = addSaving(2, 80);
        storeReminder(1, 1);

        // Given a goal repository and id 1, this transaction deletes goal 1 along with its saving
        // and its only reminder, while goal 2 keeps both of its savings.
        realm.executeTransaction(new UpsertTransaction(1, 1, new GoalRepository(realm)));
        assertNull(realm.where(Goal.class).equalTo("id", 1).findFirst());
        assertEquals(0, realm.where(Saving.class).equalTo("goalId", 1).count());
        assertEquals(0, realm.where(Reminder.class).count());

        // Type 1 deletes a saving; goal 2's list then holds only its other saving, so the delete
        // also removes it from the goal's list.
        realm.executeTransaction(new DeleteByIdTransaction(other, 1));
        final Goal goal = new GoalRepository(realm).loadAll().get(0);
        assertEquals(1, goal.getSavings().size());
        assertEquals(second, goal.getSavings().get(0).getId());
    }

    @Test
    public void updatingASavingKeepsItInTheGoalsList() {
        storeGoal(1, 200);
        final int id = addSaving(1, 50);
        final Saving edited = new Saving(1);
        edited.setAmount(75);
        // Given the existing id and type 2, the stored saving takes the new amount. It stays in
        // the goal's list and gets an updated date.
        realm.executeTransaction(new UpsertTransaction(id, 2, edited));

        final Goal goal = new GoalRepository(realm).loadAll().get(0);
        assertEquals(75, goal.getSavings().get(0).getAmount(), 0);
        assertTrue(goal.getSavings().get(0).getUpdatedDate() > 0);
    }

    @Test
    public void categoriesAreSeededInsertedAndDeleted() {
        final CategoryRepository repository = new CategoryRepository(realm);
        // Twelve categories are seeded, and category 1 cannot be deleted.
        assertEquals(12, repository.loadAll().size());
        assertFalse(repository.findById(1).isDeletable());

        final Category rent = new Category();
        rent.setDescription("Rent");
        rent.setDeletable(true);
        realm.executeTransaction(new InsertTransaction(repository, rent, 0));
        // The insert assigns 14 even though 12 categories are stored, so the next id is not the
        // count plus one.
        assertEquals(14, rent.getId());
        assertEquals("Rent", repository.findById(14).getCategoryDescription());

        // Type 0 deletes a category, bringing the count back to the 12 seeded ones.
        realm.executeTransaction(new DeleteByIdTransaction(14, 0));
        assertNull(repository.findById(14));
        assertEquals(12, repository.loadAll().size());
    }

    @Test
    public void theStreakGrowsOnTheNextDayCountsAFullWeekAndRestartsAfterAGap() {
        final StreakRepository repository = new StreakRepository(realm);
        final Calendar day = Calendar.getInstance();
        // Noon on Monday of the current week, with Monday as the first day, so the seven savings
        // cover Monday through Sunday of one week, each clear of midnight.
        day.setFirstDayOfWeek(Calendar.MONDAY);
        day.set(Calendar.DAY_OF_WEEK, Calendar.MONDAY);
        day.set(Calendar.HOUR_OF_DAY, 12);
        for (int i = 1; i <= 7; i++) {
            final Saving saving = new Saving(1);
            saving.setId(i);
            saving.setCreatedDate(day.getTimeInMillis());
            realm.executeTransaction(r -> r.insertOrUpdate(saving));
            day.add(Calendar.DAY_OF_YEAR, 1);
        }
        final Streak streak = new Streak();
        streak.setCurrentStreakCount(1);
        streak.setCurrentStreakDateStart(daysAgo(1));
        streak.setCurrentStreakDateEnd(daysAgo(1));
        streak.setLongestStreakCount(1);
        // A streak of 1 that began and ended yesterday; with 0, the transaction stores it as new
        // and gives it id 1.
        realm.executeTransaction(new StreakUpdateTransaction(repository, streak, 0));
        assertEquals(1, streak.getId());

        final Streak stored = realm.where(Streak.class).equalTo("id", 1).findFirst();
        // With 1, the stored streak is updated: it ended yesterday, so it grows to 2 and the
        // longest streak follows.
        realm.executeTransaction(new StreakUpdateTransaction(repository, stored, 1));
        assertEquals(2, repository.loadAll().get(0).getCurrentStreakCount());
        assertEquals(2, repository.loadAll().get(0).getLongestStreakCount());
        // a saving on each day of this week marks the week once
        assertEquals(1, realm.where(StreakWeakCount.class).count());
        // Running the update again on the same day still leaves a single week mark.
        realm.executeTransaction(new StreakUpdateTransaction(repository, stored, 1));
        assertEquals(1, realm.where(StreakWeakCount.class).count());

        stored.setCurrentStreakDateEnd(daysAgo(3));
        // An end date three days back is a gap, so the current streak restarts at 1 while the
        // longest stays 2.
        realm.executeTransaction(new StreakUpdateTransaction(repository, stored, 1));
        assertEquals(1, repository.loadAll().get(0).getCurrentStreakCount());
        assertEquals(2, repository.loadAll().get(0).getLongestStreakCount());

        // a new streak stored beside it gets the next id, not 0
        final Streak next = new Streak();
        realm.executeTransaction(new StreakUpdateTransaction(repository, next, 0));
        assertEquals(2, next.getId());
    }

    @Test
    public void aStoreOfSchemaZeroIsMigratedToThree() throws Exception {
        final File file = new File(realm.getPath());
        // The store file is overwritten with a schema 0 document: one goal linked to one saving,
        // with neither holding created or updated dates.
        Files.write(file.toPath(), ("{\"version\":0,\"tables\":{"
                + "\"Goal\":[{\"id\":1,\"description\":\"Car\",\"mFinishDate\":0,\"amount\":100,\"category\":1,\"mSavings\":[1]}],"
                + "\"Saving\":[{\"id\":1,\"goalId\":1,\"amount\":50,\"category\":1}]}}").getBytes(StandardCharsets.UTF_8));
        // Taken before migrating, so the dates the migration fills in can be checked to be at or
        // after it.
        final long before = System.currentTimeMillis();
        // Opening at schema 3 with SavingMigration runs the migration over the version 0 file.
        Realm.setDefaultConfiguration(new RealmConfiguration.Builder().schemaVersion(3).migration(new SavingMigration()).build());
        final Realm migrated = Realm.getDefaultInstance();

        final Saving saving = migrated.where(Saving.class).findFirst();
        assertTrue(saving.getCreatedDate() >= before);
        assertEquals(saving.getCreatedDate(), saving.getUpdatedDate());
        final Goal goal = new GoalRepository(migrated).findGoal(1);
        assertEquals("Car", goal.getDescription());
        assertEquals(1, goal.getSavings().size());
        assertNull(goal.getReminder());
        // The file itself must now record version 3.
        assertTrue(new String(Files.readAllBytes(file.toPath()), StandardCharsets.UTF_8).contains("\"version\":3"));
    }

    private static long daysAgo(int days) {
        // The current time of day moved back by the given number of days.
        final Calendar calendar = Calendar.getInstance();
        calendar.add(Calendar.DAY_OF_YEAR, -days);
        return calendar.getTimeInMillis();
    }
}
