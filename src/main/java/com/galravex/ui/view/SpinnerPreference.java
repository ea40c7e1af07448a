/*
 * A preference row that holds a spinner listing the entries array and stores the matching
 * entryValues element as a string. The constructor reads both arrays from the android:entries and
 * android:entryValues attributes. onSetInitialValue turns the persisted or default string into
 * selectedIndex. onBindViewHolder builds an adapter over entries that gets row views from the
 * subclass through createView and bindView, and persists a new choice when the selection changes.
 * Both arrays are read at the same index, so their orders must match; entries alone sets the item
 * count.
 */
package com.galravex.ui.view;

import android.content.Context;
import android.content.res.TypedArray;
import android.database.DataSetObserver;
import android.text.TextUtils;
import android.util.AttributeSet;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AdapterView;
import android.widget.Spinner;
import android.widget.SpinnerAdapter;

import androidx.preference.Preference;
import androidx.preference.PreferenceViewHolder;

import com.galravex.R;

public abstract class SpinnerPreference extends Preference {

  public String[] entries = {};
  public String[] entryValues = {};

  /**
   * Position of the current choice in both arrays. It starts at 0, so the first entry is shown
   * when no stored value matches.
   */
  public int selectedIndex;

  public SpinnerPreference(Context context, AttributeSet attrs) {
    this(context, attrs, 0);
  }

  public SpinnerPreference(Context context, AttributeSet attrs, int defStyleAttr) {
    super(context, attrs, defStyleAttr);

    setLayoutResource(R.layout.preference_spinner);

    selectedIndex = 0;

    TypedArray array = context.obtainStyledAttributes(attrs, new int[]{android.R.attr.entries, android.R.attr.entryValues});
    // Indices 0 and 1 follow the attribute array order. A resource id of 0 means the attribute is
    // absent, so the empty default is kept.
    int entriesId = array.getResourceId(0, 0);
    if (entriesId != 0) {
      entries = context.getResources().getStringArray(entriesId);
    }
    int entryValuesId = array.getResourceId(1, 0);
    if (entryValuesId != 0) {
      entryValues = context.getResources().getStringArray(entryValuesId);
    }

    array.recycle();
  }

  @Override
  public final Object onGetDefaultValue(TypedArray array, int index) {
    return array.getString(index);
  }

  @Override
  public final void onSetInitialValue(boolean restorePersistedValue, Object defaultValue) {
    String value;
    if (restorePersistedValue) {
      // When nothing is stored, this gives null, and selectedIndex changes only if some element of
      // entryValues equals null under TextUtils.equals.
      value = getPersistedString(null);
    } else {
      value = (String) defaultValue;
    }

    // The first match wins: with entryValues {"a","b","a"} and value "a", selectedIndex becomes 0.
    // With no match, selectedIndex keeps its current value.
    for (int i = 0; i < entryValues.length; i++) {
      if (TextUtils.equals(entryValues[i], value)) {
        selectedIndex = i;
        break;
      }
    }
  }

  @Override
  public final void onBindViewHolder(PreferenceViewHolder holder) {
    super.onBindViewHolder(holder);
    final Spinner spinner = (Spinner) holder.findViewById(R.id.spinner);

    // Tapping anywhere on the row opens the spinner's list.
    holder.itemView.setOnClickListener(v -> spinner.performClick());

    // A new adapter is built on every bind. It reuses convertView when one is given, and getView
    // returns the same row as the dropdown, so the closed spinner shows the same styled row as the
    // list.
    spinner.setAdapter(new SpinnerAdapter() {
      @Override
      public View getDropDownView(int position, View convertView,
          ViewGroup parent) {
        if (convertView == null) {
          convertView = createView(parent);
        }
        bindView(convertView, position);
        return convertView;
      }

      // Observers are dropped, so this adapter never reports data changes. Fresh data reaches the
      // spinner only through the next bind.
      @Override
      public void registerDataSetObserver(DataSetObserver observer) {
      }

      @Override
      public void unregisterDataSetObserver(DataSetObserver observer) {
      }

      @Override
      public View getView(int position, View convertView, ViewGroup parent) {
        return getDropDownView(position, convertView, parent);
      }

      @Override
      public int getCount() {
        return entries.length;
      }

      @Override
      public Object getItem(int position) {
        // Rows are known only by position: getItem gives null and getItemId gives the position
        // itself.
        return null;
      }

      @Override
      public long getItemId(int position) {
        return position;
      }

      @Override
      public boolean hasStableIds() {
        return true;
      }

      @Override
      public int getItemViewType(int position) {
        return 0;
      }

      @Override
      public int getViewTypeCount() {
        return 1;
      }

      @Override
      public boolean isEmpty() {
        return false;
      }
    });

    // The selection is set before the listener is attached. The equality check in onItemSelected
    // then skips persisting when the spinner reports the position already stored.
    spinner.setSelection(selectedIndex);

    spinner.setOnItemSelectedListener(new AdapterView.OnItemSelectedListener() {
      @Override
      public void onItemSelected(AdapterView<?> parent, View view, int position, long id) {
        if (selectedIndex != position) {
          selectedIndex = position;
          // entryValues is indexed by a spinner position that comes from entries, so it needs at
          // least as many elements as entries, or this throws ArrayIndexOutOfBoundsException.
          persistString(entryValues[position]);
        }
      }

      @Override
      public void onNothingSelected(AdapterView<?> parent) {

      }
    });
  }

  /**
   * Returns one empty row view. The adapter may later pass it to bindView for any position.
   */
  public abstract View createView(ViewGroup container);

  public abstract void bindView(View view, int position);
}
