/*
 * Shows each font choice in the spinner preference drawn in its own typeface. It fills
 * SpinnerPreference's two hooks: createView inflates a dropdown row layout, and bindView loads the
 * font for that row's position and sets the row text from entries.
 */
package com.galravex.ui.view;

import android.content.Context;
import android.graphics.Typeface;
import android.util.AttributeSet;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import com.galravex.R;

import app.ui.UiHelper;

/**
 * Font selection form.
 */
public class FontPreference extends SpinnerPreference {

  public final LayoutInflater inflater;

  public FontPreference(Context context, AttributeSet attrs) {
    this(context, attrs, 0);
  }

  public FontPreference(Context context, AttributeSet attrs, int defStyleAttr) {
    super(context, attrs, defStyleAttr);
    inflater = LayoutInflater.from(getContext());
  }

  @Override
  public final boolean persistString(String value) {
    return super.persistString(value);
  }

  @Override
  public final void bindView(View view, int position) {
    TextView tv = view.findViewById(android.R.id.text1);
    // The font is picked by the row position, not by the entry value. When loadFont returns null,
    // the row keeps the layout's default typeface.
    Typeface typeface = UiHelper.loadFont(view.getContext(), position);
    if (typeface != null) {
      tv.setTypeface(typeface);
    }
    tv.setText(entries[position]);
  }

  @Override
  public final View createView(ViewGroup container) {
    return inflater.inflate(R.layout.spinner_dropdown_item, container, false);
  }
}
