/*
 * RecyclerView adapter over a list of categories. Each bind shows the category's name with its
 * icon as a left drawable, and sets a click handler that hands the category to the listener.
 */
package ui.adapter;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.recyclerview.widget.RecyclerView;

import com.galravex.R;
import com.galravex.model.Category;

import java.util.ArrayList;
import java.util.List;

import app.ui.UiHelper;

/**
 * The category list: one row per category, its icon beside its name. A tapped row goes to the
 * listener.
 */
public class CategoryAdapter extends RecyclerView.Adapter<CategoryAdapter.CategoryHolder> {

    /**
     * The list starts empty and the adapter never fills it; callers add categories and notify the
     * adapter themselves.
     */
    public final List<Category> categories = new ArrayList<>();
    public final CategoryListener listener;

    public CategoryAdapter(CategoryListener listener) {
        this.listener = listener;
    }

    @NonNull
    @Override
    public CategoryHolder onCreateViewHolder(@NonNull ViewGroup parent, int viewType) {
        // Inflated with attachToRoot false because RecyclerView attaches the row itself.
        View view = LayoutInflater.from(parent.getContext()).inflate(R.layout.item_category, parent, false);
        return new CategoryHolder(view);
    }

    @Override
    public void onBindViewHolder(@NonNull CategoryHolder holder, int position) {
        final Category category = categories.get(position);
        holder.description.setText(category.getCategoryDescription());
        // The category's image id becomes the text's left drawable, so one TextView shows both the
        // icon and the name.
        UiHelper.setLeftDrawable(holder.description, category.getImageId());
        // Set again on every bind because holders are reused. The handler captures this position's
        // category, so a recycled row never reports the old one.
        holder.itemView.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                listener.onItemClick(category);
            }
        });
    }

    @Override
    public int getItemCount() {
        // Follows the list's current size, so after changing the categories callers must notify
        // the adapter before the rows update.
        return categories.size();
    }

    /**
     * The screen that lists the categories: receives the tapped one.
     */
    public interface CategoryListener extends listener.CategoryListener<Category> {
    }

    /**
     * Keeps the name view found once, so binding skips the lookup.
     */
    public static final class CategoryHolder extends RecyclerView.ViewHolder {
        public final TextView description;

        public CategoryHolder(View view) {
            super(view);
            description = view.findViewById(R.id.category_name);
        }
    }
}
