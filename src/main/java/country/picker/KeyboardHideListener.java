/*
 * Hides the soft keyboard when any editor action fires in the country picker's search field.
 */
package country.picker;

import android.content.Context;
import android.view.KeyEvent;
import android.view.inputmethod.InputMethodManager;
import android.widget.TextView;

import com.mukesh.countrypicker.CountryPicker;

public final class KeyboardHideListener implements TextView.OnEditorActionListener {
    public final CountryPicker picker;

    public KeyboardHideListener(CountryPicker picker) {
        this.picker = picker;
    }

    @Override
    public final boolean onEditorAction(TextView textView, int actionId, KeyEvent event) {
        // The service comes from the search field's context, and hideSoftInputFromWindow needs
        // that field's window token.
        InputMethodManager inputMethodManager = (InputMethodManager) this.picker.searchEditText.getContext().
                getSystemService(Context.INPUT_METHOD_SERVICE);
        if (inputMethodManager != null) {
            inputMethodManager.hideSoftInputFromWindow(this.picker.searchEditText.getWindowToken(), 0);
        }
        // true for every action id, so the field never runs its own default action, such as moving
        // focus.
        return true;
    }
}
