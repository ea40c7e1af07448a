/*
 * Static helpers shared by the screens: spinner item tables, date formatting with a stored
 * pattern, theme lookups for tinting, field validation, font loading and goal progress. Validation
 * shows errors on a TextInputLayout and moves focus and keyboard to the bad field, and
 * validatePositiveAmount runs validateNotEmpty first. Color helpers go through
 * resolveThemeResourceId, which maps a theme attribute to a resource id that is then read from
 * resources. formatDate builds on getDateFormat, which reads its pattern from the default shared
 * preferences.
 */
package app.ui;

import android.app.Activity;
import android.content.Context;
import android.content.SharedPreferences;
import android.content.res.ColorStateList;
import android.content.res.Resources;
import android.content.res.TypedArray;
import android.graphics.PorterDuff;
import android.graphics.Typeface;
import android.graphics.drawable.Drawable;
import android.os.Build;
import android.util.TypedValue;
import android.view.View;
import android.view.WindowManager;
import android.widget.EditText;
import android.widget.TextView;

import androidx.annotation.AttrRes;
import androidx.annotation.DrawableRes;
import androidx.annotation.NonNull;
import androidx.appcompat.app.AppCompatActivity;
import androidx.appcompat.widget.AppCompatSpinner;
import androidx.core.content.ContextCompat;
import androidx.core.content.res.ResourcesCompat;
import androidx.core.graphics.drawable.DrawableCompat;
import androidx.vectordrawable.graphics.drawable.VectorDrawableCompat;

import az.plainpie.PieView;

import com.google.android.material.textfield.TextInputLayout;
import com.galravex.R;
import com.galravex.model.Goal;

import java.text.SimpleDateFormat;
import java.util.Date;

import progress.GoalProgress;
import spinner.SpinnerItem;

public final class UiHelper {
    /**
     * Days run from 1 for Monday to 7 for Sunday, all with third argument 2; the frequencies below
     * use 1 to 4 with third argument 1.
     */
    public static SpinnerItem[] weekDays = new SpinnerItem[]{new SpinnerItem(1, R.string.monday, 2), new SpinnerItem(2, R.string.tuesday, 2), new SpinnerItem(3, R.string.wednesday, 2), new SpinnerItem(4, R.string.thursday, 2), new SpinnerItem(5, R.string.friday, 2), new SpinnerItem(6, R.string.saturday, 2), new SpinnerItem(7, R.string.sunday, 2)};
    public static SpinnerItem[] frequencies = new SpinnerItem[]{new SpinnerItem(1, R.string.frequency_daily, 1), new SpinnerItem(2, R.string.frequency_weekly, 1), new SpinnerItem(3, R.string.frequency_monthly, 1), new SpinnerItem(4, R.string.frequency_specific, 1)};

    @NonNull
    public static Date toDate(long timeStamp) {
        return new Date(timeStamp);
    }

    /**
     * Formats the date with the user's date format, or returns the "not set" text for 0
     */
    @NonNull
    public static String formatDate(Context context, long dateMillis) {
        // Zero means no date: it yields the not-set text, or an empty string with a null context;
        // any other value, negative included, is formatted with the stored pattern.
        return dateMillis != 0
                ? getDateFormat(context).format(dateMillis)
                : context != null ? context.getString(R.string.date_not_set) : "";
    }

    public static int resolveThemeResourceId(Context context, @AttrRes int attrRes) {
        // The attribute is looked up in the context's theme, and the result is a resource id that
        // callers pass to getColor or getColorStateList.
        TypedArray typed_array = context.obtainStyledAttributes(new int[]{attrRes});
        int theme_color_id = typed_array.getResourceId(0, android.R.color.black);
        // recycle comes after the read, since the array must not be used once recycled.
        typed_array.recycle();
        return theme_color_id;
    }

    /**
     * Gets a drawable and tints it with the theme tint color
     *
     * @param id The resources id of the drawable vector icon
     * @return The drawable from the id
     */
    public static Drawable getTintedDrawable(Context context, @DrawableRes int id) {
        Drawable drawable = DrawableCompat.wrap(VectorDrawableCompat.create(context.getResources(), id, context.getTheme()));
        TypedValue typedValue = new TypedValue();
        // With resolveRefs true, typedValue.data holds the final color of themeColorTint rather
        // than a reference.
        context.getTheme().resolveAttribute(R.attr.themeColorTint, typedValue, true);
        int colorText = typedValue.data;
        DrawableCompat.setTint(drawable, colorText);
        // SRC_IN keeps the drawable's shape and alpha and replaces its colors with the tint.
        DrawableCompat.setTintMode(drawable, PorterDuff.Mode.SRC_IN);
        return drawable;
    }

    /**
     * Focus on view and show soft input
     */
    public static void focusAndShowKeyboard(Activity activity, View editText) {
        // The keyboard mode is changed only when the view actually took focus.
        if (editText.requestFocus()) {
            // Show force keyboard
            activity.getWindow().setSoftInputMode(WindowManager.LayoutParams.SOFT_INPUT_STATE_ALWAYS_VISIBLE);
        }
    }

    public static boolean validateNotEmpty(AppCompatActivity activity, EditText editText, TextInputLayout textInputLayout) {
        // Trimming makes whitespace-only input count as empty.
        String enteredItem = editText.getText().toString().trim();
        if (enteredItem.isEmpty()) {
            textInputLayout.setError(activity.getString(R.string.error_field_empty));
            focusAndShowKeyboard(activity, editText);
            return false;
        } else {
            textInputLayout.setErrorEnabled(false);
        }

        return true;
    }

    /**
     * Check if decimal is valid and > 0
     */
    public static boolean validatePositiveAmount(AppCompatActivity activity, EditText editText, TextInputLayout textInputLayout) {
        // Empty input gets the empty-field error, and the numeric checks run only after that
        // passes.
        if (!validateNotEmpty(activity, editText, textInputLayout)) return false;
        // The untrimmed text is parsed; Double.parseDouble ignores surrounding whitespace, so " 5
        // " gives 5.0.
        String enteredItem = editText.getText().toString();

        try {
            double value = Double.parseDouble(enteredItem);
            // Zero fails too: "0" parses to 0.0 and gets the negative-value error.
            if (value <= 0) {
                textInputLayout.setError(activity.getString(R.string.error_field_negative));
                focusAndShowKeyboard(activity, editText);
                return false;
            } else {
                textInputLayout.setErrorEnabled(false);
            }
        } catch (NumberFormatException e) {
            // Text such as "1,5" or "abc" fails parsing and gets the not-valid error.
            textInputLayout.setError(activity.getString(R.string.error_field_not_valid));
            focusAndShowKeyboard(activity, editText);
            return false;
        }

        return true;
    }

    @NonNull
    public static SimpleDateFormat getDateFormat(Context context) {
        // dd/MM/yyyy applies both when no pattern is stored and when the stored one is rejected.
        SimpleDateFormat dateFormat = new SimpleDateFormat("dd/MM/yyyy");

        try {
            String key = context.getString(R.string.date_format_key);

            SharedPreferences prefs = context.getSharedPreferences(android.preference.PreferenceManager.getDefaultSharedPreferencesName(context), Context.MODE_PRIVATE);
            String input = prefs.getString(key, "dd/MM/yyyy");

            // An invalid pattern makes this constructor throw IllegalArgumentException, caught
            // below so the default format stays.
            dateFormat = new SimpleDateFormat(input);
        } catch (IllegalArgumentException e) {
            // Invalid stored pattern: keep the default format
            e.getMessage();
        }

        return dateFormat;
    }

    /**
     * Loads the font for the given font index
     *
     * @param font_ndx index of font to be loaded
     * @return return the desired Typeface to be used on Views
     */
    public static Typeface loadFont(Context context, int font_ndx) {
        int tf_idx;
        // Indexes 1 to 5 pick a font; any other value, 0 included, gets jockey_one.
        switch (font_ndx) {
            case 1:
                tf_idx = R.font.lekton;
                break;
            case 2:
                tf_idx = R.font.montserrat;
                break;
            case 3:
                tf_idx = R.font.rubik_medium;
                break;
            case 4:
                tf_idx = R.font.work_sans_medium;
                break;
            case 5:
                tf_idx = R.font.kameron;
                break;
            default: // DEFAULT Font
                tf_idx = R.font.jockey_one;
        }
        Typeface tf_desc = null;
        try {
            // A restricted context, or a failing getFont whose exception is caught below, leaves
            // the result null.
            if (!context.isRestricted()) {
                tf_desc = ResourcesCompat.getFont(context, tf_idx);
            }
        } catch (Exception e) {
            e.getMessage();
        }
        return tf_desc;
    }

    /**
     * Compute progress for db goal
     *
     * @return goal progress (computed from dbGoal savings list)
     */
    @NonNull
    public static GoalProgress computeGoalProgress(@NonNull Goal dbGoal) {
        // Saved amount
        double savedAmount = 0;
        // A null savings list counts as nothing saved, so savedAmount stays 0.
        if (dbGoal.getSavings() != null) {
            for (int j = 0, savingsCount = dbGoal.getSavings().size(); j < savingsCount; j++) {
                savedAmount += dbGoal.getSavings().get(j).getAmount();
            }
        }

        double goalAmount = dbGoal.getAmount();
        double amountLeft = goalAmount - savedAmount;
        // Saving more than the goal clamps the remainder: a goal of 100 with 130 saved leaves 0,
        // while percentSaved becomes 130.
        if (amountLeft < 0) {
            amountLeft = 0;
        }
        // A goal of 200 with 50 saved gives 25.0. A goalAmount of 0 gives Infinity, or NaN with
        // nothing saved, and throws no exception.
        double percentSaved = 100 * savedAmount / goalAmount;

        // Only the percentage is narrowed to float; the amounts stay double.
        return new GoalProgress(goalAmount, savedAmount, (float) percentSaved, amountLeft);
    }

    public static void setLeftDrawable(TextView textView, @DrawableRes int idRes) {
        Drawable leftDrawable = getTintedDrawable(textView.getContext(), idRes);
        // The icon takes its intrinsic size and replaces any drawables on the other three sides.
        textView.setCompoundDrawablesWithIntrinsicBounds(leftDrawable, null, null, null);
    }

    /**
     * Set saving amount text. If 'amount' value is negative then it's displayed in negative color
     */
    public static void setAmountText(@NonNull Context context, @NonNull TextView amountTV, double amount, String amountString) {
        amountTV.setText(amountString);
        // Zero and positive amounts leave the current text color unchanged.
        if (amount < 0) {
            int negativeColor;
            // ContextCompat.getColor applies the context theme from API 23; older versions use
            // Resources.getColor.
            if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.M) {
                negativeColor = ContextCompat.getColor(context, R.color.colorNegativeSavingText);
            } else {
                // noinspection deprecation
                negativeColor = context.getResources().getColor(R.color.colorNegativeSavingText);
            }
            amountTV.setTextColor(negativeColor);
        }
    }

    /**
     * Sets the streak check icon above the text
     */
    public static void setStreakIcon(TextView relativeDaysTV) {
        Context context = relativeDaysTV.getContext();
        // The icon goes on top and clears the other sides; unlike setLeftDrawable it is not
        // tinted.
        Drawable drawable = VectorDrawableCompat.create(context.getResources(), R.drawable.ic_streak_check_circle_24, context.getTheme());
        relativeDaysTV.setCompoundDrawablesWithIntrinsicBounds(null, drawable, null, null);
    }

    public static void tintSpinner(@NonNull AppCompatSpinner spinner) {
        // The accent id is loaded as a color state list, so the background tint can follow the
        // spinner's states.
        ColorStateList colors = spinner.getResources().getColorStateList(resolveThemeResourceId(spinner.getContext(), R.attr.themeAccent));
        spinner.setSupportBackgroundTintList(colors);
    }

    public static void stylePieView(@NonNull PieView pieView) {
        Context context = pieView.getContext();
        Resources resources = context.getResources();
        // Each color goes from theme attribute to resource id, then through Resources.getColor
        // without a theme.
        pieView.setMainBackgroundColor(resources.getColor(resolveThemeResourceId(context, R.attr.themeAccent)));
        pieView.setInnerBackgroundColor(resources.getColor(resolveThemeResourceId(context, R.attr.themePrimary)));
        pieView.setPercentageBackgroundColor(resources.getColor(resolveThemeResourceId(context, R.attr.themeColorPrimaryLight)));
        pieView.setTextColor(resources.getColor(resolveThemeResourceId(context, R.attr.themeTextColorPieView)));


        // getDimension returns the size in pixels for the current display.
        pieView.setPercentageTextSize(pieView.getContext().getResources().getDimension(R.dimen.pin_chart_percentage_size));
    }
}
