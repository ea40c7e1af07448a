/*
 * Saves savings and withdrawals entered in SavingFormController. The form calls saveListener with
 * a filled Saving. With savingId 0 the Saving is inserted; otherwise it is written over the saving
 * held in the saving field. mode separates deposits (0) from withdrawals (1): withdrawals are
 * stored as negative amounts, and only new deposits advance the daily streak. Every save refreshes
 * the home widget and then goes back through the host's activity.
 */
package editor;

import com.galravex.SavingApplication;
import com.galravex.model.Category;
import com.galravex.model.Saving;
import com.galravex.model.Streak;
import com.galravex.ui.activity.SavingActivity.SavingHostImpl;
import com.galravex.ui.widget.home.SavingAppWidgetProvider;

import io.realm.RealmObject;

import java.util.Calendar;
import java.util.Date;

import androidx.appcompat.app.AppCompatActivity;
import saving.db.CategoryRepository;
import saving.db.InsertTransaction;
import saving.db.SavingRepository;
import saving.db.StreakRepository;
import saving.db.StreakUpdateTransaction;
import saving.db.UpsertTransaction;
import app.goal.ui.SavingFormController;
import listener.ChangeListener;
import app.ui.CategoryDefaults;

/**
 * Adds and updates Savings
 */
public final class SavingEditor {
    public final SavingHost host;
    public final SavingFormController view;
    public final SavingRepository store;
    public final CategoryRepository repository;
    public final AppCompatActivity activity;
    /**
     * 0 for a deposit and 1 for a withdrawal. Any other value is inserted and logged as a deposit
     * but skips the streak update.
     */
    public int mode;
    public Saving saving;
    /**
     * 0 means a new saving. When it is non-zero, the saving field must hold the saving being
     * edited.
     */
    public int savingId;
    public final StreakRepository streakRepo;

    public SavingEditor(AppCompatActivity activity, SavingRepository repository,
                 CategoryRepository categoryRepository,
                 StreakRepository streakRepo, SavingHostImpl host) {
        // The listener reads savingId, mode, saving and the repositories when it runs, not when it
        // is created, so the fields assigned below are set by then.
        ChangeListener<Saving> saveListener = new ChangeListener<Saving>() {
            @Override
            public void onChange(RealmObject t) {
                Saving saving = (Saving) t;

                // A savingId of 0 inserts a new saving; any other value updates the saving held in
                // this.saving.
                if (savingId == 0) {
                    Category category = CategoryDefaults.findCategory(SavingEditor.this.repository, saving.getCategory());
                    if (mode == 1) {
                        // Example: a withdrawal entered as 50 is stored as -50.
                        saving.setAmount(saving.getAmount() * -1);
                        SavingApplication.logEvent(saving.convertToStat(category.getCategoryDescription()), "add_withdrawal");
                    }
                    else {
                        SavingApplication.logEvent(saving.convertToStat(category.getCategoryDescription()), "add_saving");
                    }
                    SavingRepository savingStore = SavingEditor.this.store;
                    savingStore.realm.executeTransaction(new InsertTransaction(savingStore, saving, 1));
                    if (mode == 0) {
                        // saving deposited, update streak
                        StreakRepository streaks = SavingEditor.this.streakRepo;
                        // A single Streak row with id 1 holds both the current and the longest
                        // streak.
                        Streak streak = streaks.realm.where(Streak.class).equalTo("id", 1).findFirst();
                        Date now = Calendar.getInstance().getTime();
                        long nowDateMs = now.getTime();
                        if (streak == null) {
                            // insert
                            streak = new Streak();
                            streak.setCurrentStreakCount(1);
                            streak.setCurrentStreakDateStart(nowDateMs);
                            streak.setCurrentStreakDateEnd(nowDateMs);
                            streak.setLongestStreakCount(1);
                            streak.setLongestStreakDateStart(nowDateMs);
                            streak.setLongestStreakDateEnd(nowDateMs);
                            streaks.realm.executeTransaction(new StreakUpdateTransaction(streaks, streak, 0));
                        } else {
                            // update
                            long dateValue = streak.getCurrentStreakDateEnd();
                            boolean equalDays;
                            Calendar prev = Calendar.getInstance();
                            prev.setTimeInMillis(dateValue);
                            Calendar current = Calendar.getInstance();
                            current.setTime(now);
                            // Days are compared by calendar date in the default time zone, not by
                            // 24-hour spans. A streak ending at 23:50 and a deposit at 00:05 the
                            // next day count as different days.
                            equalDays = current.get(Calendar.DAY_OF_MONTH) == prev.get(Calendar.DAY_OF_MONTH)
                                    && current.get(Calendar.MONTH) == prev.get(Calendar.MONTH)
                                    && current.get(Calendar.YEAR) == prev.get(Calendar.YEAR);

                            if (!equalDays) {
                                // the streak is updated at most once per day
                                streaks.realm.executeTransaction(new StreakUpdateTransaction(streaks, streak, 1));
                            }
                        }
                    }
                } else {
                    if (mode == 1) {
                        // The edit path also negates withdrawal amounts, so an edited withdrawal
                        // is stored negative like a new one.
                        saving.setAmount(saving.getAmount() * -1);
                        SavingApplication.logEvent(null, "delete_withdrawal");
                    }
                    else {
                        SavingApplication.logEvent(null, "edit_saving");
                    }
                    int id = SavingEditor.this.saving.getId();
                    // The write uses the id of the saving held in the saving field, not the id on
                    // the Saving from the form.
                    store.realm.executeTransaction(new UpsertTransaction(id, 2, saving));
                }

                SavingAppWidgetProvider.sendUpdateBroadcast(SavingEditor.this.activity);
                ((SavingHostImpl) SavingEditor.this.host).activity.navigateBack();
            }
        };
        this.activity = activity;
        this.streakRepo = streakRepo;
        this.host = host;
        view = new SavingFormController(activity, saveListener, categoryRepository);
        this.store = repository;
        this.repository = categoryRepository;
    }

    public interface SavingHost {

    }
}
