/*
 * Adapts a fixed SpinnerItem array to a Spinner. ArrayAdapter supplies the count, the items and
 * the recycling of spinner_item views, and then both the closed view and each drop-down row have
 * their text replaced by the item's labelRes string instead of the default toString text.
 */
package ui.adapter;

import android.content.Context;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ArrayAdapter;
import android.widget.TextView;

import androidx.annotation.NonNull;

import com.galravex.R;

import spinner.SpinnerItem;

/**
 * Spinner of SpinnerItems (reminder frequencies, week days): each row shows its item's label; the
 * selection listeners read the chosen item's value from items.
 */
public final class SpinnerItemAdapter extends ArrayAdapter<SpinnerItem> {
    public final SpinnerItem[] items;

    public SpinnerItemAdapter(Context context, SpinnerItem[] items) {
        super(context, R.layout.spinner_item, items);
        this.items = items;
    }

    @NonNull
    @Override
    public View getView(int position, View convertView, @NonNull ViewGroup parent) {
        // The cast needs spinner_item's root to be a TextView; the super call has already filled
        // it with toString text, which the next line overwrites.
        TextView view = (TextView) super.getView(position, convertView, parent);
        view.setText(items[position].labelRes);
        return view;
    }

    @Override
    public View getDropDownView(int position, View convertView, @NonNull ViewGroup parent) {
        TextView view = (TextView) super.getDropDownView(position, convertView, parent);
        view.setText(items[position].labelRes);
        return view;
    }
}
