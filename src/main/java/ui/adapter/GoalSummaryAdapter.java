/*
 * Binds the summary rows of one goal. Every bind recomputes the goal's progress, then the holder
 * type picks which part is drawn. The amounts row works out how much to save per day, week and
 * month from what is left and the days remaining until the finish date.
 */
package ui.adapter;

import android.content.SharedPreferences;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.appcompat.app.AppCompatActivity;
import androidx.preference.PreferenceManager;
import androidx.recyclerview.widget.RecyclerView;

import com.galravex.R;
import com.galravex.model.Category;
import com.galravex.model.Goal;

import java.util.ArrayList;

import app.goal.ui.GoalAchievedAnimator;
import app.goal.ui.SummaryViews;
import app.ui.CategoryDefaults;
import app.ui.CurrencyFormatter;
import app.ui.UiHelper;
import az.plainpie.PieView;
import progress.GoalProgress;
import saving.db.CategoryRepository;

/**
 * The summary tab of one goal, one row per SummaryItem kind: 0 the progress pie with what is
 * saved of the goal's amount; 1 what is left and the amounts to save per day, week and month until
 * the finish date, or, once the goal is reached, the achieved animation and text; 2 the category
 * and the finish date.
 */
public final class GoalSummaryAdapter extends RecyclerView.Adapter<RecyclerView.ViewHolder> {
    /**
     * Milliseconds in one day, 86,400,000, used to turn the time left until the finish date into
     * days.
     */
    private static final long DAY_MILLIS = 24L * 60 * 60 * 1000;

    public final AppCompatActivity activity;
    public final ArrayList<SummaryItem> items;
    public final Goal goal;
    public final CategoryRepository categoryRepository;
    public final SharedPreferences preferences;

    public GoalSummaryAdapter(AppCompatActivity activity, ArrayList<SummaryItem> items, Goal goal,
                              CategoryRepository categoryRepository) {
        this.activity = activity;
        this.items = items;
        this.goal = goal;
        this.categoryRepository = categoryRepository;
        // Read once here; the amounts row's views get this same instance.
        this.preferences = PreferenceManager.getDefaultSharedPreferences(activity);
    }

    /**
     * Describes one row; its kind is used as the view type.
     */
    public static final class SummaryItem {
        public final int kind;

        public SummaryItem(int kind) {
            this.kind = kind;
        }
    }

    @Override
    public int getItemCount() {
        return items.size();
    }

    @Override
    public int getItemViewType(int position) {
        // Any kind other than 0 or 1 creates the details row.
        return items.get(position).kind;
    }

    @NonNull
    @Override
    public RecyclerView.ViewHolder onCreateViewHolder(@NonNull ViewGroup parent, int viewType) {
        LayoutInflater inflater = LayoutInflater.from(parent.getContext());
        if (viewType == 0) {
            return new ProgressHolder(inflater.inflate(R.layout.summary_progress_row, parent, false));
        } else if (viewType == 1) {
            return new AmountsHolder(inflater.inflate(R.layout.summary_amounts_row, parent, false), preferences);
        }
        return new DetailsHolder(inflater.inflate(R.layout.summary_details_row, parent, false));
    }

    @Override
    public void onBindViewHolder(@NonNull RecyclerView.ViewHolder holder, int position) {
        // Computed for every row bound, including the details row, which does not use it.
        GoalProgress progress = UiHelper.computeGoalProgress(goal);
        if (holder instanceof ProgressHolder) {
            ProgressHolder row = (ProgressHolder) holder;
            UiHelper.stylePieView(row.pie);
            row.pie.setPercentage(progress.percent);
            row.saved.setText(activity.getString(R.string.summary_saved,
                    format(progress.current), format(progress.total)));
        } else if (holder instanceof AmountsHolder) {
            AmountsHolder row = (AmountsHolder) holder;
            // A goal counts as achieved once the savings reach its amount
            if (progress.total <= progress.current) {
                // Hiding all the amount views leaves only the achieved animation and text.
                row.views.setAllVisibility(View.GONE);
                row.animator.showAchieved(R.string.goal_achieved, R.raw.goal_achieved);
                return;
            }
            // Reset before the amounts are shown, so a recycled holder that earlier showed the
            // achievement does not keep its animation.
            row.animator.reset();
            row.views.setAllVisibility(View.VISIBLE);
            // Whole days until the finish date, at least one: a date passed or today asks for all
            // that is left at once.
            long days = Math.max(1, (long) Math.ceil((goal.getFinishDate() - System.currentTimeMillis()) / (double) DAY_MILLIS));
            row.views.dailyTitle.setText(R.string.summary_daily_title);
            row.views.weeklyTitle.setText(R.string.summary_weekly_title);
            row.views.monthlyTitle.setText(R.string.summary_monthly_title);
            // With 100 left and 10 days to go, this shows 10 a day.
            row.views.dailyAmount.setText(format(progress.left / days));
            // Weeks round up: 10 days is ceil(10/7) = 2 weeks, so 100 left gives 50 a week.
            row.views.weeklyAmount.setText(format(progress.left / Math.ceil(days / 7.0)));
            // A month is taken as 30 days and rounds up: 10 days is 1 month, so the whole 100 is
            // due this month.
            row.views.monthlyAmount.setText(format(progress.left / Math.ceil(days / 30.0)));
            row.views.remainingToGoal.setText(activity.getString(R.string.summary_remaining, format(progress.left)));
        } else {
            DetailsHolder row = (DetailsHolder) holder;
            Category category = CategoryDefaults.findCategory(categoryRepository, goal.getCategory());
            // With no matching category, the category line is left as it was and no icon is set.
            if (category != null) {
                row.category.setText(activity.getString(R.string.goal_category) + " " + category.getCategoryDescription());
                UiHelper.setLeftDrawable(row.category, category.getImageId());
            }
            // The finish date line is always filled, with a calendar icon on its left.
            row.date.setText(activity.getString(R.string.add_goal_date) + " " + UiHelper.formatDate(activity, goal.getFinishDate()));
            UiHelper.setLeftDrawable(row.date, R.drawable.ic_calendar);
        }
    }

    /**
     * Every amount in this adapter goes through one formatter, using the activity and the stored
     * preferences.
     */
    private String format(double amount) {
        return CurrencyFormatter.formatAmount(activity, preferences, amount);
    }

    static final class ProgressHolder extends RecyclerView.ViewHolder {
        final PieView pie;
        final TextView saved;

        ProgressHolder(View view) {
            super(view);
            pie = view.findViewById(R.id.goal_progress_pie);
            saved = view.findViewById(R.id.goal_saved_amount);
        }
    }

    static final class AmountsHolder extends RecyclerView.ViewHolder {
        final SummaryViews views;
        final GoalAchievedAnimator animator;

        AmountsHolder(View view, SharedPreferences preferences) {
            super(view);
            // The amount views are given the adapter's preferences for their formatting.
            views = new SummaryViews(view, preferences);
            animator = new GoalAchievedAnimator(view);
        }
    }

    static final class DetailsHolder extends RecyclerView.ViewHolder {
        final TextView category;
        final TextView date;

        DetailsHolder(View view) {
            super(view);
            category = view.findViewById(R.id.summary_category);
            date = view.findViewById(R.id.summary_date);
        }
    }
}
