/*
 * Helpers for building chart data from dated amounts. They test a date range, truncate a date to
 * midnight, and add amounts into a map keyed by day of week or day of month. The adding is
 * filtered by whether losses, profits or both are wanted, and the map is then turned into
 * ChartEntry values.
 */
package app.ui;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;

import java.util.ArrayList;
import java.util.Calendar;
import java.util.Date;
import java.util.HashMap;

import model.ChartEntry;

public final class DateChartUtils {

    /**
     * Both ends are inclusive: a date equal to from or to counts as in range.
     */
    public static boolean isDateInRange(@NonNull Date from, @NonNull Date to, @NonNull Date date) {
        if ((date.after(from) && date.before(to)) || date.equals(from) || date.equals(to)) {
            return true;
        }
        return false;
    }

    /**
     * Each map value becomes one ChartEntry in HashMap iteration order; the day key is not carried
     * into the entry.
     */
    public static ArrayList toFloatEntries(HashMap<Integer, Double> amountByWeekday) {
        ArrayList<ChartEntry> chartEntries = new ArrayList<>();
        float amount;

        for (HashMap.Entry<Integer, Double> pair : amountByWeekday.entrySet()) {
            amount = pair.getValue().floatValue();
            int i = pair.getKey() - 1;

            chartEntries.add(new ChartEntry(amount));
        }
        return chartEntries;
    }

    @NonNull
    public static Date startOfDay(@Nullable Date date) {
        Calendar calendar = Calendar.getInstance();
        if (date != null) {
            calendar.setTime(date);
        }

        calendar.set(Calendar.HOUR_OF_DAY, 0);
        calendar.set(Calendar.MINUTE, 0);
        calendar.set(Calendar.SECOND, 0);
        calendar.set(Calendar.MILLISECOND, 0);

        Date dest = new Date();
        dest.setTime(calendar.getTime().getTime());
        return dest;
    }

    /**
     * Stores newAmount only if the filter allows amountLoss. Both flags set keeps everything, a
     * false loss flag keeps only negative amounts, and loss without profit keeps only positive
     * ones. With both flags false the second branch applies, so amountLoss 5 is dropped; zero is
     * dropped unless both flags are set.
     */
    public static void putAmount(@NonNull HashMap<Integer, Double> amountByWeekday, double amountLoss, int day, double newAmount, boolean isPreferenceLoss, boolean isPreferenceProfit) {
        if (isPreferenceLoss && isPreferenceProfit) {
            amountByWeekday.put(day, newAmount);
        } else if (!isPreferenceLoss) {
            if (amountLoss < 0) {
                amountByWeekday.put(day, newAmount);
            }
        } else if (!isPreferenceProfit) {
            if (amountLoss > 0) {
                amountByWeekday.put(day, newAmount);
            }
        }
    }


    public static void accumulateByDay(@NonNull HashMap<Integer, Double> amountByWeekday, Calendar calendar,
                                int day, Date date, double amountLoss, boolean isWeekly,
                                boolean isPreferenceLoss, boolean isPreferenceProfit) {

        if (isWeekly) {
            calendar.set(Calendar.DAY_OF_WEEK, day);
        } else {
            calendar.set(Calendar.DAY_OF_MONTH, 1);
        }

        // Leaves the caller's calendar set to date.
        calendar.setTime(date);
        int dayOfWeek = 1;
        if (isWeekly) {
            // Position in the week counted from the calendar's first day, 1 to 7. With Monday
            // first, Monday gives (2 - 2 + 7) % 7 + 1 = 1 and Sunday gives (1 - 2 + 7) % 7 + 1 =
            // 7.
            dayOfWeek = ((calendar.get(Calendar.DAY_OF_WEEK) - calendar.getFirstDayOfWeek() + 7) % 7) + 1;
        } else {
            dayOfWeek = calendar.get(Calendar.DAY_OF_MONTH);
        }

        // The filter tests this single amountLoss, not the running total.
        if (amountByWeekday.containsKey(dayOfWeek) ) {

            double previousAmount = amountByWeekday.get(dayOfWeek).doubleValue();
            double newAmount =  previousAmount + amountLoss;

            putAmount(amountByWeekday, amountLoss, dayOfWeek, newAmount, isPreferenceLoss, isPreferenceProfit);
        } else {
            double newAmount = amountLoss;

            putAmount(amountByWeekday, amountLoss, dayOfWeek, newAmount, isPreferenceLoss, isPreferenceProfit);
        }
    }
}
