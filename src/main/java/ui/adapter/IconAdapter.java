/*
 * Feeds a RecyclerView grid from the public items list, one inflated item_category_icon cell per
 * CategoryIcon showing its drawableId. Each bind installs a click listener that passes that
 * position's icon to the IconSelectListener given at construction.
 */
package ui.adapter;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;

import androidx.annotation.NonNull;
import androidx.recyclerview.widget.RecyclerView;

import com.galravex.R;

import java.util.ArrayList;
import java.util.List;

import model.CategoryIcon;

/**
 * The grid of icons a category can take. A tapped icon goes to the listener.
 */
public final class IconAdapter extends RecyclerView.Adapter<IconAdapter.IconHolder> {

    /**
     * The caller fills this list and the adapter never changes it, so whoever edits it must also
     * notify the adapter before the grid shows the change.
     */
    public final List<CategoryIcon> items = new ArrayList<>();
    public final IconSelectListener listener;

    public IconAdapter(IconSelectListener listener) {
        this.listener = listener;
    }

    @NonNull
    @Override
    public IconHolder onCreateViewHolder(@NonNull ViewGroup parent, int viewType) {
        // attachToRoot is false because RecyclerView attaches the cell itself; parent is still
        // passed so the layout's params resolve against it.
        View view = LayoutInflater.from(parent.getContext()).inflate(R.layout.item_category_icon, parent, false);
        return new IconHolder(view);
    }

    @Override
    public void onBindViewHolder(@NonNull IconHolder holder, int position) {
        final CategoryIcon icon = items.get(position);
        holder.image.setImageResource(icon.drawableId);
        // The listener is replaced on every bind and captures this position's icon, so a recycled
        // holder reports the icon it shows now, not the one it was first bound to.
        holder.itemView.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                listener.onIconSelected(icon);
            }
        });
    }

    @Override
    public int getItemCount() {
        return items.size();
    }

    /**
     * Receives the icon tapped in the grid.
     */
    public interface IconSelectListener {
        void onIconSelected(CategoryIcon icon);
    }

    public static final class IconHolder extends RecyclerView.ViewHolder {
        public final ImageView image;

        public IconHolder(View view) {
            super(view);
            image = view.findViewById(R.id.category_icon);
        }
    }
}
