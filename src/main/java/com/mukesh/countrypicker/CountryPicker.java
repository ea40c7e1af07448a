/*
 * Holds the country list and the dialog state for one picker. The constructor copies the builder's
 * context and listener and turns each row of COUNTRIES into a Country, in table order. The view,
 * adapter and search fields are public and start null, for the dialog code to assign. As a
 * lifecycle observer it dismisses and forgets the dialog on ON_DESTROY, so it only acts once it is
 * registered on the owning lifecycle.
 */
package com.mukesh.countrypicker;

import android.app.Dialog;
import android.content.Context;
import android.graphics.Color;
import android.widget.EditText;
import android.widget.LinearLayout;

import androidx.annotation.NonNull;
import androidx.lifecycle.Lifecycle;
import androidx.lifecycle.LifecycleEventObserver;
import androidx.lifecycle.LifecycleOwner;
import androidx.recyclerview.widget.RecyclerView;

import com.google.android.material.bottomsheet.BottomSheetDialogFragment;

import java.util.ArrayList;

import app.ui.CountryPickerListener;
import country.picker.Country;
import country.picker.CountryAdapter;

/**
 * The app's embedded copy of the country picker: the country table (ISO code, name, dial code,
 * currency) and the state of one picker dialog, which CountryPickerListener shows and the
 * country.picker listeners fill, filter and close. The dialog is closed with its activity.
 */
public final class CountryPicker implements LifecycleEventObserver {
    /** The dialog look with its own rounded background, tinted with backgroundColor. */
    public static final int THEME_NEW = 2;

    /**
     * Each row holds the ISO code, English name, dial code and currency code, sorted by name. Dial
     * codes and currencies repeat: +1 is shared by Canada, Jamaica and United States, and EUR by
     * many rows. So only the ISO code identifies a row.
     */
    private static final String[][] COUNTRIES = {
            {"AR", "Argentina", "+54", "ARS"}, {"AU", "Australia", "+61", "AUD"},
            {"AT", "Austria", "+43", "EUR"}, {"BD", "Bangladesh", "+880", "BDT"},
            {"BE", "Belgium", "+32", "EUR"}, {"BO", "Bolivia", "+591", "BOB"},
            {"BR", "Brazil", "+55", "BRL"}, {"CA", "Canada", "+1", "CAD"},
            {"CL", "Chile", "+56", "CLP"}, {"CN", "China", "+86", "CNY"},
            {"CO", "Colombia", "+57", "COP"}, {"CR", "Costa Rica", "+506", "CRC"},
            {"FI", "Finland", "+358", "EUR"}, {"FR", "France", "+33", "EUR"},
            {"DE", "Germany", "+49", "EUR"}, {"GR", "Greece", "+30", "EUR"},
            {"IN", "India", "+91", "INR"}, {"ID", "Indonesia", "+62", "IDR"},
            {"IE", "Ireland", "+353", "EUR"}, {"IT", "Italy", "+39", "EUR"},
            {"JM", "Jamaica", "+1", "JMD"}, {"JP", "Japan", "+81", "JPY"},
            {"KE", "Kenya", "+254", "KES"}, {"MY", "Malaysia", "+60", "MYR"},
            {"MX", "Mexico", "+52", "MXN"}, {"NL", "Netherlands", "+31", "EUR"},
            {"NZ", "New Zealand", "+64", "NZD"}, {"NG", "Nigeria", "+234", "NGN"},
            {"PY", "Paraguay", "+595", "PYG"}, {"PH", "Philippines", "+63", "PHP"},
            {"PT", "Portugal", "+351", "EUR"}, {"SG", "Singapore", "+65", "SGD"},
            {"ZA", "South Africa", "+27", "ZAR"}, {"ES", "Spain", "+34", "EUR"},
            {"SE", "Sweden", "+46", "SEK"}, {"CH", "Switzerland", "+41", "CHF"},
            {"GB", "United Kingdom", "+44", "GBP"}, {"US", "United States", "+1", "USD"},
            {"UY", "Uruguay", "+598", "UYU"}, {"VE", "Venezuela", "+58", "VES"},
    };

    public final Context context;
    public CountryPickerListener listener;
    /**
     * Filled once in the constructor with one entry per table row, 40 in all.
     */
    public final ArrayList<Country> countries = new ArrayList<>();
    public ArrayList<Country> searchResults;
    /**
     * True by default, so the search field is offered unless a caller turns it off.
     */
    public boolean canSearch = true;
    public int theme = THEME_NEW;
    public int textColor;
    /**
     * White by default; this is the tint the THEME_NEW background gets unless a caller changes it.
     */
    public int backgroundColor = Color.WHITE;
    /**
     * Set to null after dismissal, so the picker does not keep the dialog once its activity is
     * destroyed.
     */
    public Dialog dialog;
    /**
     * The bottom-sheet host when the picker is shown that way. onStateChanged does not touch it.
     */
    public BottomSheetDialogFragment bottomSheetDialog;
    public EditText searchEditText;
    public RecyclerView countriesRecyclerView;
    public LinearLayout rootView;
    public CountryAdapter adapter;

    public CountryPicker(Builder builder) {
        this.context = builder.context;
        this.listener = builder.listener;
        // Rows are added in table order, so the list starts sorted by country name.
        for (String[] country : COUNTRIES) {
            // -1: the adapter looks the flag up on first bind
            countries.add(new Country(-1, country[0], country[1], country[2], country[3]));
        }
    }

    @Override
    public void onStateChanged(@NonNull LifecycleOwner source, @NonNull Lifecycle.Event event) {
        // Only ON_DESTROY is acted on. With no dialog open the event is ignored, and clearing the
        // field makes a second destroy event harmless.
        if (event == Lifecycle.Event.ON_DESTROY && dialog != null) {
            dialog.dismiss();
            dialog = null;
        }
    }

    /**
     * Plain holder for the two constructor inputs. Both fields are public and stay null unless a
     * caller sets them.
     */
    public static final class Builder {
        public Context context;
        public CountryPickerListener listener;
    }
}
