/*
 * Shows long snackbars on the activity's content view with colors taken from the theme.
 * showSnackbar applies both text and background colors, while showBackupSnackbar sets only the
 * text color.
 */
package app.ui;

import android.app.Activity;
import android.content.res.ColorStateList;
import android.view.View;
import android.widget.TextView;

import com.google.android.material.snackbar.Snackbar;
import com.galravex.R;
import com.galravex.ui.backup.BackupGoogleDriveActivity;

import androidx.core.content.ContextCompat;

public final class SnackbarUtils {

    /**
     * res is a string resource id, resolved through the view's resources.
     */
    public static void showSnackbar(Activity activity, int res){
        View view = activity.findViewById(android.R.id.content);
        Snackbar snackbar = Snackbar.make(view, view.getResources().getText(res), Snackbar.LENGTH_LONG);

        styleSnackbar(activity, snackbar, true);

        snackbar.show();
    }

    public static void showBackupSnackbar(BackupGoogleDriveActivity activity, int res){
        View view = activity.findViewById(android.R.id.content);
        Snackbar snackbar = Snackbar.make(view, view.getResources().getText(res), Snackbar.LENGTH_LONG);

        styleSnackbar(activity, snackbar, false);

        snackbar.show();
    }

    /**
     * Calls ThemeApplier.applyTheme before resolving the theme attributes. Each attribute is
     * turned into a color resource id with UiHelper and then into a color.
     */
    public static void styleSnackbar(Activity activity, Snackbar snack, boolean isBackgroundColor) {
        ThemeApplier.applyTheme(activity);
        View snackbarView = snack.getView();
        TextView textView = snackbarView.findViewById(R.id.snackbar_text);

        int textRes = UiHelper.resolveThemeResourceId(activity, R.attr.themeSnackbarTextColor);
        int textColor = ContextCompat.getColor(activity, textRes);

        if (isBackgroundColor) {
            int backRes = UiHelper.resolveThemeResourceId(activity, R.attr.themeSnackbarBackgroundColor);
            int backColor = ContextCompat.getColor(activity, backRes);
            snackbarView.setBackgroundColor(backColor);
            // The color is set both as the plain background and as a tint list on the same view.
            ColorStateList backCSL = ColorStateList.valueOf(backColor);
            snack.getView().setBackgroundTintList(backCSL);
        }

        textView.setTextColor(textColor);
    }

}
