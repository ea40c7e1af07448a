/*
 * Shows a date picker through Companion.show, which stores the preset millis and a type code in
 * the fragment arguments. onCreateDialog reads the preset back, and onDateSet returns the chosen
 * day together with the same type. Using arguments rather than fields lets both values survive
 * when the fragment is recreated. The host must set the listener field, or picks are dropped.
 */
package app.goal.ui;

import android.app.DatePickerDialog;
import android.app.Dialog;
import android.os.Bundle;
import android.widget.DatePicker;

import androidx.annotation.NonNull;
import androidx.fragment.app.DialogFragment;
import androidx.fragment.app.FragmentManager;

import java.util.Calendar;

/**
 * Date picker dialog: preset to the given time (0 is today), it reports the picked day, with the
 * type it was opened with, to the listener that its host screen sets when it attaches.
 */
public class DatePickerFragment extends DialogFragment implements DatePickerDialog.OnDateSetListener {
    public static final int CODE = 1;
    public static final Companion Companion = new Companion();
    private static final String ARG_TIME = "time";
    private static final String ARG_TYPE = "type";

    public DatePickerListener datePickerListener;

    public interface DatePickerListener {
        void onDateChanged(long date, int dateType);
    }

    public static final class Companion {
        public void show(FragmentManager fragmentManager, long presetMillis, int type) {
            DatePickerFragment picker = new DatePickerFragment();
            Bundle args = new Bundle();
            args.putLong(ARG_TIME, presetMillis);
            args.putInt(ARG_TYPE, type);
            picker.setArguments(args);
            // The DATE_PICKER tag identifies this dialog in the fragment manager.
            picker.show(fragmentManager, "DATE_PICKER");
        }
    }

    @NonNull
    @Override
    public Dialog onCreateDialog(Bundle savedInstanceState) {
        Calendar calendar = Calendar.getInstance();
        long preset = requireArguments().getLong(ARG_TIME);
        // A preset of 0 keeps the current date from Calendar.getInstance(), so a real time of
        // exactly the epoch also opens on today.
        if (preset != 0) {
            calendar.setTimeInMillis(preset);
        }
        // DatePickerDialog counts months from zero, the same as Calendar.MONTH, so no offset is
        // needed.
        return new DatePickerDialog(requireContext(), this, calendar.get(Calendar.YEAR),
                calendar.get(Calendar.MONTH), calendar.get(Calendar.DAY_OF_MONTH));
    }

    @Override
    public void onDateSet(DatePicker view, int year, int month, int dayOfMonth) {
        Calendar calendar = Calendar.getInstance();
        // set changes only the year, month and day, so the reported millis keep the current time
        // of day. For example, picking 5 March at 14:30 local time yields 5 March 14:30.
        calendar.set(year, month, dayOfMonth);
        // With no listener set, the pick is dropped without notice.
        if (datePickerListener != null) {
            datePickerListener.onDateChanged(calendar.getTimeInMillis(), requireArguments().getInt(ARG_TYPE));
        }
    }
}
