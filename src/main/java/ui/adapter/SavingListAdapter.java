/*
 * Lays out a RecyclerView as at most one header row followed by one row per Saving from items.
 * headerCount decides whether the header exists, and every position lookup accounts for it:
 * getItemCount adds it, getItemViewType treats positions below it as the header, and
 * onBindViewHolder subtracts it to get the items index. Rows format their amount with the currency
 * settings in default shared preferences, look their category up in the repository, and pass the
 * tapped Saving to the listener.
 */
package ui.adapter;

import android.content.Context;
import android.content.res.ColorStateList;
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
import com.galravex.model.Saving;

import java.util.List;

import app.ui.CategoryDefaults;
import app.ui.CurrencyFormatter;
import app.ui.UiHelper;
import listener.CategoryListener;
import saving.db.CategoryRepository;

/**
 * A goal's savings and withdrawals, one row each (amount, description, date, category icon). With
 * non-zero header texts a header row comes first: emptyHeaderRes while the list is empty,
 * headerRes otherwise. A tapped row goes to the listener.
 */
public final class SavingListAdapter extends RecyclerView.Adapter<RecyclerView.ViewHolder> {
    private static final int TYPE_HEADER = 0;
    private static final int TYPE_SAVING = 1;

    /**
     * A raw list that is read by index and cast to Saving at bind time, so every element must be a
     * Saving.
     */
    public final List items;
    public final CategoryListener<Saving> listener;
    public final int emptyHeaderRes;
    public final int headerRes;
    public final CategoryRepository repository;

    public SavingListAdapter(List items, CategoryListener<Saving> listener, int emptyHeaderRes, int headerRes,
                       CategoryRepository repository) {
        this.items = items;
        this.listener = listener;
        this.emptyHeaderRes = emptyHeaderRes;
        this.headerRes = headerRes;
        this.repository = repository;
    }

    private int headerCount() {
        // Either resource being non-zero is enough to give a header, 1; when both are zero this is
        // 0 and the list starts directly with savings.
        return emptyHeaderRes != 0 || headerRes != 0 ? 1 : 0;
    }

    @Override
    public int getItemCount() {
        // With a header and 3 savings this is 4; with a header and no savings it is 1, the header
        // alone.
        return items.size() + headerCount();
    }

    @Override
    public int getItemViewType(int position) {
        return position < headerCount() ? TYPE_HEADER : TYPE_SAVING;
    }

    @NonNull
    @Override
    public RecyclerView.ViewHolder onCreateViewHolder(@NonNull ViewGroup parent, int viewType) {
        LayoutInflater inflater = LayoutInflater.from(parent.getContext());
        if (viewType == TYPE_HEADER) {
            return new HeaderHolder(inflater.inflate(R.layout.list_header_row, parent, false));
        }
        return new SavingHolder(inflater.inflate(R.layout.saving_row, parent, false));
    }

    @Override
    public void onBindViewHolder(@NonNull RecyclerView.ViewHolder holder, int position) {
        if (holder instanceof HeaderHolder) {
            ((HeaderHolder) holder).title.setText(items.isEmpty() ? emptyHeaderRes : headerRes);
            return;
        }
        SavingHolder row = (SavingHolder) holder;
        // The adapter position minus the header: with a header, position 1 reads items.get(0).
        final Saving saving = (Saving) items.get(position - headerCount());
        Context context = row.itemView.getContext();
        // Restores the colors the layout had at inflation before the amount is written, so a color
        // set for an earlier bind of this recycled row does not carry over.
        row.amount.setTextColor(row.amountColors);
        UiHelper.setAmountText(context, row.amount, saving.getAmount(), CurrencyFormatter.formatAmount(
                context, PreferenceManager.getDefaultSharedPreferences(context), saving.getAmount()));
        row.description.setText(saving.getDescription());
        // A saving without a finish date is formatted as time 0 rather than left blank.
        row.date.setText(UiHelper.formatDate(context,
                saving.getFinishDate() != null ? saving.getFinishDate().getTime() : 0));
        Category category = CategoryDefaults.findCategory(repository, saving.getCategory());
        // A category id that the repository cannot resolve shows ic_question.
        row.icon.setImageResource(category != null ? category.getImageId() : R.drawable.ic_question);
        row.itemView.setOnClickListener(v -> listener.onItemClick(saving));
    }

    /** A header row: its root is the title. GoalListAdapter uses it too. */
    static final class HeaderHolder extends RecyclerView.ViewHolder {
        final TextView title;

        HeaderHolder(View view) {
            super(view);
            // The layout's root view itself must be a TextView, or this cast throws.
            title = (TextView) view;
        }
    }

    static final class SavingHolder extends RecyclerView.ViewHolder {
        final ImageView icon;
        final TextView amount;
        final TextView description;
        final TextView date;
        final ColorStateList amountColors;

        SavingHolder(View view) {
            super(view);
            icon = view.findViewById(R.id.saving_category_icon);
            amount = view.findViewById(R.id.saving_amount);
            description = view.findViewById(R.id.saving_description);
            date = view.findViewById(R.id.saving_date);
            // Read once when the holder is made, before any bind has changed the amount's color.
            amountColors = amount.getTextColors();
        }
    }
}
