/*
 * Adapter over a mixed list of GoalRow entries, where a row's goal decides its view type. Header
 * rows show a string resource. Goal rows compute progress from the goal on every bind, then show
 * its formatted amounts, date, category icon and pie percentage.
 */
package ui.adapter;

import android.content.Context;
import android.content.SharedPreferences;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.preference.PreferenceManager;
import androidx.recyclerview.widget.RecyclerView;

import com.galravex.R;
import com.galravex.model.Category;
import com.galravex.model.Goal;

import java.util.List;

import app.ui.CategoryDefaults;
import app.ui.CurrencyFormatter;
import app.ui.UiHelper;
import az.plainpie.PieView;
import listener.ItemClickListener;
import progress.GoalProgress;
import saving.db.CategoryRepository;

/**
 * The goal list: header rows (a text) and goal rows (description, saved and goal amounts, finish
 * date, category icon, saved percentage). A tapped goal row goes to the listener.
 */
public final class GoalListAdapter extends RecyclerView.Adapter<RecyclerView.ViewHolder> {
    /**
     * View type ids returned by getItemViewType and tested in onCreateViewHolder.
     */
    private static final int TYPE_HEADER = 0;
    private static final int TYPE_GOAL = 1;

    /**
     * Kept as given, so changes to it appear only after the adapter is notified.
     */
    public final List<GoalRow> rows;
    public final ItemClickListener listener;
    public final CategoryRepository repository;

    public GoalListAdapter(List<GoalRow> rows, ItemClickListener listener, CategoryRepository repository) {
        this.rows = rows;
        this.listener = listener;
        this.repository = repository;
    }

    @Override
    public int getItemCount() {
        return rows.size();
    }

    @Override
    public int getItemViewType(int position) {
        // A row with a null goal is a header; any row with a goal is a goal row.
        return rows.get(position).goal == null ? TYPE_HEADER : TYPE_GOAL;
    }

    @NonNull
    @Override
    public RecyclerView.ViewHolder onCreateViewHolder(@NonNull ViewGroup parent, int viewType) {
        LayoutInflater inflater = LayoutInflater.from(parent.getContext());
        if (viewType == TYPE_HEADER) {
            // Headers reuse SavingListAdapter's header holder and layout.
            return new SavingListAdapter.HeaderHolder(inflater.inflate(R.layout.list_header_row, parent, false));
        }
        return new GoalHolder(inflater.inflate(R.layout.goal_row, parent, false));
    }

    @Override
    public void onBindViewHolder(@NonNull RecyclerView.ViewHolder holder, int position) {
        GoalRow goalRow = rows.get(position);
        // The holder type, chosen in onCreateViewHolder from the view type, tells the two row
        // kinds apart.
        if (holder instanceof SavingListAdapter.HeaderHolder) {
            ((SavingListAdapter.HeaderHolder) holder).title.setText(goalRow.headerStringRes);
            return;
        }
        GoalHolder row = (GoalHolder) holder;
        final Goal goal = goalRow.goal;
        Context context = row.itemView.getContext();
        // The currency format settings are read from the default preferences on each bind.
        SharedPreferences preferences = PreferenceManager.getDefaultSharedPreferences(context);
        GoalProgress progress = UiHelper.computeGoalProgress(goal);
        row.description.setText(goal.getDescription());
        // Saved and goal amounts share one line; saving 250 towards 1000 shows "250 / 1000" with
        // the currency format applied to each amount.
        row.amount.setText(CurrencyFormatter.formatAmount(context, preferences, progress.current)
                + " / " + CurrencyFormatter.formatAmount(context, preferences, progress.total));
        row.date.setText(UiHelper.formatDate(context, goal.getFinishDate()));
        // A goal whose category is not found shows the question icon instead of keeping the icon
        // from the row's last bind.
        Category category = CategoryDefaults.findCategory(repository, goal.getCategory());
        row.icon.setImageResource(category != null ? category.getImageId() : R.drawable.ic_question);
        UiHelper.stylePieView(row.percentage);
        row.percentage.setPercentage(progress.percent);
        // Set on each bind because holders are reused; the lambda captures this row's goal.
        row.itemView.setOnClickListener(v -> {
            // A null listener is allowed, and taps then do nothing.
            if (listener != null) {
                listener.onGoalClicked(goal);
            }
        });
    }

    /**
     * A header row has no goal and a string resource; a goal row has its goal and 0.
     */
    public static final class GoalRow {
        /**
         * Null for headers; onBindViewHolder reads headerStringRes only in that case.
         */
        public final Goal goal;
        public final int headerStringRes;

        public GoalRow(Goal goal, int headerStringRes) {
            this.goal = goal;
            this.headerStringRes = headerStringRes;
        }
    }

    /**
     * Holds the goal row's views, looked up once when the holder is created.
     */
    static final class GoalHolder extends RecyclerView.ViewHolder {
        final ImageView icon;
        final TextView description;
        final TextView amount;
        final TextView date;
        final PieView percentage;

        GoalHolder(View view) {
            super(view);
            icon = view.findViewById(R.id.goal_category_icon);
            description = view.findViewById(R.id.goal_description);
            amount = view.findViewById(R.id.goal_amount);
            date = view.findViewById(R.id.goal_date);
            percentage = view.findViewById(R.id.goal_percentage);
        }
    }
}
