package ui.adapter;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.fragment.app.DialogFragment;
import androidx.recyclerview.widget.RecyclerView;

import com.galravex.R;
import com.galravex.model.Category;

import java.util.ArrayList;
import java.util.List;

import app.ui.UiHelper;
import callback.CategoryListener;

/**
 * The category picker's rows. A tapped row hands its category to the form that opened the
 * picker, then closes the dialog.
 */
public final class CategoryPickerAdapter extends RecyclerView.Adapter<CategoryPickerAdapter.PickerHolder> {

    public final List<Category> categories = new ArrayList<>();
    public final CategoryListener<Category> callback;
    public final DialogFragment dialog;

    public CategoryPickerAdapter(CategoryListener<Category> callback, DialogFragment dialog) {
        this.callback = callback;
        this.dialog = dialog;
    }

    @NonNull
    @Override
    public PickerHolder onCreateViewHolder(@NonNull ViewGroup parent, int viewType) {
        View view = LayoutInflater.from(parent.getContext()).inflate(R.layout.item_category, parent, false);
        return new PickerHolder(view);
    }

    @Override
    public void onBindViewHolder(@NonNull PickerHolder holder, int position) {
        final Category category = categories.get(position);
        holder.description.setText(category.getCategoryDescription());
        UiHelper.setLeftDrawable(holder.description, category.getImageId());
        holder.itemView.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                callback.onCategorySelected(category);
                dialog.dismiss();
            }
        });
    }

    @Override
    public int getItemCount() {
        return categories.size();
    }

    public static final class PickerHolder extends RecyclerView.ViewHolder {
        public final TextView description;

        public PickerHolder(View view) {
            super(view);
            description = view.findViewById(R.id.category_name);
        }
    }
}
