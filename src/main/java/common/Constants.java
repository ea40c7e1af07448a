package common;

import android.app.Activity;

import androidx.annotation.StringRes;

import io.opencensus.internal.Provider;
import io.reactivex.exceptions.Exceptions;

/**
 * Static helpers shared by the library copies (app/tracing, disposable), handed on to the served
 * libraries; also the superclass of app.ui.ThemeHelper, whose settings values are stored as
 * decimal strings.
 */
public class Constants {

    /** Creates rawClass through its public no-argument constructor, as a superclass. */
    public static <T> T newInstance(Class<?> rawClass, Class<T> superclass) {
        return Provider.createInstance(rawClass, superclass);
    }

    /** Rethrows the errors that must not be caught (VirtualMachineError, ThreadDeath, LinkageError). */
    public static void throwIfFatal(Throwable error) {
        Exceptions.throwIfFatal(error);
    }

    /** Compares a stored settings value with a value resource. */
    public static boolean isThemeValue(Activity activity, int value, @StringRes int valueRes) {
        return value == Integer.parseInt(activity.getString(valueRes));
    }
}
