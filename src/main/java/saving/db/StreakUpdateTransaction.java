/*
 * Keeps the saving streak record up to date inside a Realm write. Kind 0 stores the streak and
 * gives it a new id when it has none. Any other kind treats the call as a saving made now, which
 * either extends the current daily streak or restarts it at 1. An extended streak may also raise
 * the longest streak. It records the current week in StreakWeakCount when every day from Monday to
 * Sunday has a saving.
 */
package saving.db;

import android.text.format.DateUtils;

import androidx.annotation.NonNull;

import app.ui.UiHelper;
import com.galravex.model.Saving;
import com.galravex.model.Streak;
import com.galravex.model.StreakWeakCount;

import io.realm.Realm;

import java.util.Calendar;
import java.util.Date;
import java.util.HashSet;
import java.util.List;
import java.util.Set;

public final class StreakUpdateTransaction implements Realm.Transaction {
    public final StreakRepository repository;
    public final Streak streak;
    public final int kind;

    /**
     * Takes the repository, the streak and then the kind. repository.realm serves the id lookups
     * and the reads of savings and weekly records.
     */
    public StreakUpdateTransaction(final StreakRepository repository, final Streak streak, final int kind) {
        this.kind = kind;
        this.repository = repository;
        this.streak = streak;
    }

    @SuppressWarnings("ConstantConditions")
    @Override public void execute(@NonNull final Realm realm) {
        // 0: store streak, otherwise: update streak with today's saving
        switch (kind) {
            case 0:
                // For id 0 the next id is the largest stored streak id plus one, or 1 when none
                // exist; for example, a max of 2 gives 3.
                final int streakId =
                        streak.getId() == 0 ? (repository
                                .realm
                                .where(Streak.class)
                                .max("id") == null ? 1 : repository.realm
                                .where(Streak.class)
                                .max("id")
                                .intValue() + 1) : streak.getId();
                // A computed id is written to the object; an assigned id is kept.
                if (streak.getId() == 0) {
                    streak.setId(streakId);
                    realm.insertOrUpdate(streak);
                } else {
                    realm.insertOrUpdate(streak);
                }
                break;
            default:
                final Date currentTime = Calendar.getInstance().getTime();
                final long currentTimeMillis = currentTime.getTime();
                final long oldEndTimeMillis = streak.getCurrentStreakDateEnd();
                // old saving date
                final Calendar oldEndTimeCalendar = Calendar.getInstance();
                // Only the calendar day of the previous end matters, not its time of day. An end
                // at 23:59 with now at 00:01 the next day continues the streak.
                oldEndTimeCalendar.setTimeInMillis(oldEndTimeMillis);
                // new saving date
                final Calendar currentTimeCalendar = Calendar.getInstance();
                currentTimeCalendar.setTime(currentTime);

                // The streak continues when today's day of year is one more than the last end's
                // day in the same year. It also continues on January 1 after a December 31 end.
                // For example, an end on day 40 with now on day 41 continues.
                final boolean isSeriesContinued =
                        (currentTimeCalendar.get(Calendar.DAY_OF_YEAR) == oldEndTimeCalendar.get(Calendar.DAY_OF_YEAR) + 1
                                && currentTimeCalendar.get(Calendar.YEAR) == oldEndTimeCalendar.get(Calendar.YEAR))
                                || (currentTimeCalendar.get(Calendar.DAY_OF_YEAR) == 1
                                && currentTimeCalendar.get(Calendar.YEAR) == oldEndTimeCalendar.get(Calendar.YEAR) + 1
                                && oldEndTimeCalendar.get(Calendar.MONTH) == Calendar.DECEMBER
                                && oldEndTimeCalendar.get(Calendar.DAY_OF_MONTH) == 31);
                // A second saving on the same day as the last end fails both tests and goes to the
                // reset branch, and so does a gap of two or more days.
                if (isSeriesContinued) {
                    // For example, a count of 3 ending yesterday becomes 4 ending now, and the
                    // start date stays as it was.
                    streak.setCurrentStreakCount(streak.getCurrentStreakCount() + 1);
                    streak.setCurrentStreakDateEnd(currentTimeMillis);
                    // save week streak
                    final List<Saving> savings = repository.realm.copyFromRealm(repository.realm.where(Saving.class).findAll());
                    // first get week interval
                    final Calendar calendar = Calendar.getInstance();
                    calendar.setFirstDayOfWeek(Calendar.MONDAY);
                    // setFirstDayOfWeek must come before this set, so Monday is taken from a week
                    // that starts on Monday. On a Sunday this gives the Monday six days earlier,
                    // not the next day.
                    calendar.set(Calendar.DAY_OF_WEEK, Calendar.MONDAY);
                    calendar.set(Calendar.HOUR_OF_DAY, 0);
                    calendar.set(Calendar.MINUTE, 0);
                    calendar.set(Calendar.SECOND, 0);
                    calendar.set(Calendar.MILLISECOND, 0);
                    // dateFrom is Monday 00:00:00.000 of the current week in the default time
                    // zone.
                    final Date dateFrom = calendar.getTime();
                    // The window is Monday to the next Monday.
                    final Date dateTo = new Date(dateFrom.getTime() + DateUtils.WEEK_IN_MILLIS);
                    final Set<Integer> daysWithSaving = new HashSet<>();
                    for (final Saving saving : savings) {
                        final long createdDateMillis = saving.getCreatedDate();
                        final Calendar createdDateCalendar = Calendar.getInstance();
                        createdDateCalendar.setFirstDayOfWeek(Calendar.MONDAY);
                        final Date createdDate = UiHelper.toDate(createdDateMillis);
                        // Both bounds are strict, so a date equal to dateFrom or dateTo is not
                        // counted. Each counted saving adds its weekday, from Calendar.SUNDAY (1)
                        // to Calendar.SATURDAY (7), to the set.
                        if (createdDate.after(dateFrom) && createdDate.before(dateTo)) {
                            createdDateCalendar.setTimeInMillis(createdDateMillis);
                            daysWithSaving.add(createdDateCalendar.get(Calendar.DAY_OF_WEEK));
                        }
                    }
                    // user logged saving every day in the week
                    if (daysWithSaving.size() == 7) {
                        // The week is keyed by the Monday's WEEK_OF_YEAR and YEAR. An existing row
                        // for that pair is left alone, so each week is recorded at most once.
                        final StreakWeakCount streakWeakCount =
                                repository.realm
                                        .where(StreakWeakCount.class)
                                        .equalTo("week", calendar.get(Calendar.WEEK_OF_YEAR))
                                        .equalTo("year", calendar.get(Calendar.YEAR))
                                        .findFirst();
                        if (streakWeakCount == null) {
                            final StreakWeakCount weekCount = new StreakWeakCount();
                            weekCount.setWeek(calendar.get(Calendar.WEEK_OF_YEAR));
                            weekCount.setYear(calendar.get(Calendar.YEAR));
                            // The new row's id is the largest StreakWeakCount id plus one, or 1
                            // when the table is empty.
                            final int newId =
                                    repository.realm.where(StreakWeakCount.class).max("id") == null
                                            ? 1
                                            : repository
                                            .realm
                                            .where(StreakWeakCount.class)
                                            .max("id")
                                            .intValue() + 1;
                            weekCount.setId(newId);
                            repository.realm.insertOrUpdate(weekCount);
                        }
                    }
                    // check longest streak
                    if (streak.getCurrentStreakCount() > streak.getLongestStreakCount()) {
                        streak.setLongestStreakCount(streak.getCurrentStreakCount());
                        streak.setLongestStreakDateStart(streak.getCurrentStreakDateStart());
                        streak.setLongestStreakDateEnd(streak.getCurrentStreakDateEnd());
                    }
                    // new streak start
                } else {
                    // A restart counts today as day 1 and sets both start and end to now. The
                    // longest record is not touched here.
                    streak.setCurrentStreakCount(1);
                    streak.setCurrentStreakDateStart(currentTimeMillis);
                    streak.setCurrentStreakDateEnd(currentTimeMillis);
                }
                // Both branches store the changed streak by its primary key.
                realm.insertOrUpdate(streak);
                break;
        }
    }
}
