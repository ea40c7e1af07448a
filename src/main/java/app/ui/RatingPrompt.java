/*
 * Asks the user for a rating in a way chosen by platform version. On API 21 and above it counts
 * calls in a private preferences file named RatingDialog and, on the fifth, launches the in-app
 * review flow once the review info request completes. Below API 21 it builds and shows a rating
 * dialog on every call, with a RatingDialogCallback as its listener.
 */
package app.ui;

import android.content.Context;
import android.content.DialogInterface;
import android.content.SharedPreferences;
import android.os.Build;

import androidx.annotation.NonNull;
import androidx.appcompat.app.AppCompatActivity;

import com.codemybrainsout.ratingdialog.RatingDialog;
import com.galravex.R;
import com.google.android.gms.tasks.Task;
import com.google.android.play.core.review.ReviewInfo;
import com.google.android.play.core.review.ReviewManager;
import com.google.android.play.core.review.ReviewManagerFactory;

public final class RatingPrompt {

    /**
     * Shows the in-app review flow on API 21+ and the rating dialog on older versions
     */
    public static void showRatingPrompt(@NonNull final AppCompatActivity activity, boolean showPositiveFeedback) {
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.LOLLIPOP) {
            // New in-app rating API for API >= 21
            Context applicationContext = activity.getApplicationContext();
            // Falls back to the activity itself when it has no application context.
            Context context = applicationContext == null ? activity : applicationContext;

            ReviewManager manager = ReviewManagerFactory.create(context);
            // The review info is requested on every call; its result is used only when the
            // listener below is attached.
            Task<ReviewInfo> request = manager.requestReviewFlow();

            SharedPreferences sessionPreferences = activity.getSharedPreferences("RatingDialog", Context.MODE_PRIVATE);
            // A missing count starts at 1: calls one to four store 2 to 5, and the fifth call is
            // the one that reads 5.
            int sessionCount = sessionPreferences.getInt("session_count", 1);
            boolean shouldShowRatingPrompt = false;
            // Reading 5 stores 6; a count of 6 is neither 5 nor below 5, so it is never written
            // again and the review flow is launched at most once.
            if (sessionCount == 5) {
                SharedPreferences.Editor editor = sessionPreferences.edit();
                editor.putInt("session_count", sessionCount + 1);

                // The prompt is shown only on the fifth session
                shouldShowRatingPrompt = true;

                // commit writes synchronously and returns only once the new count is stored.
                editor.commit();
            } else {
                if (sessionCount < 5) {
                    SharedPreferences.Editor editor = sessionPreferences.edit();
                    editor.putInt("session_count", sessionCount + 1);
                    editor.commit();
                }
            }

            if (shouldShowRatingPrompt) {
                // The listener runs when the review info request finishes, even if it already has,
                // and on success passes the info to launchReviewFlow with the activity.
                request.addOnCompleteListener(task -> {
                    if (task.getException() != null) {
                        // Error
                        task.getException().getMessage();
                    } else {
                        // Launch the review flow with the received review info
                        manager.launchReviewFlow(activity, task.getResult());
                    }
                });
            }
        } else {
            //Call the dialog through the library class Builder
            RatingDialog ratingDialog;
            // Both builders set the same fields. The only differences are that the session is set only here
            // and the callback variant is 0 here and 1 below.
            if (showPositiveFeedback) {
                RatingDialog.Builder builder = new RatingDialog.Builder(activity);
                builder.session = 6;
                // Chosen ratings are compared with this 3.0 threshold; the result reaches the
                // listener as thresholdCleared.
                builder.threshold = 3.0F;
                builder.title = activity.getString(R.string.rating_title);
                // Color fields take resource ids, not color values: R.color.black here, and theme
                // attributes turned into ids by UiHelper.resolveThemeResourceId below.
                builder.titleTextColor = R.color.black;
                // Set yes or no text for like dialog
                builder.positiveText = activity.getString(R.string.rating_not_now);
                builder.negativeText = activity.getString(R.string.rating_never);
                // When the theme lacks themePrimary, resolveThemeResourceId returns
                // android.R.color.black instead.
                builder.positiveTextColor = UiHelper.resolveThemeResourceId(activity, R.attr.themePrimary);
                builder.negativeTextColor = UiHelper.resolveThemeResourceId(activity, R.attr.themePrimary);
                // For dislike dialog title string
                builder.formTitle = activity.getString(R.string.rating_submit_title);
                builder.feedbackFormHint = activity.getString(R.string.rating_tell_us);
                builder.submitText = activity.getString(R.string.rating_submit);
                builder.cancelText = activity.getString(R.string.rating_cancel);
                builder.feedbackTextColor = R.color.black;
                builder.ratingBarColor = UiHelper.resolveThemeResourceId(activity, R.attr.themeAccent);
                builder.playstoreUrl = "https://play.google.com/store/apps/details?id=com.galravex";
                // Any rating chosen in this dialog sets USER_RATING_MANAGED through the callback.
                builder.ratingDialogListener = new RatingDialogCallback(activity, 0);
                builder.onDismissListener = new DialogInterface.OnDismissListener() {
                    @Override
                    public void onDismiss(DialogInterface dialog) {

                    }
                };
                // The dialog reads the filled builder; nothing appears until show() below.
                ratingDialog = new RatingDialog(activity, builder);
            } else {
                // Show only negative feedback
                RatingDialog.Builder builder = new RatingDialog.Builder(activity);
                builder.threshold = 3.0F;
                builder.title = activity.getString(R.string.rating_title);
                builder.titleTextColor = R.color.black;
                // Set yes or no text for like dialog
                builder.positiveText = activity.getString(R.string.rating_not_now);
                builder.negativeText = activity.getString(R.string.rating_never);
                builder.positiveTextColor = UiHelper.resolveThemeResourceId(activity, R.attr.themePrimary);
                builder.negativeTextColor = UiHelper.resolveThemeResourceId(activity, R.attr.themePrimary);
                // For dislike dialog title string
                builder.formTitle = activity.getString(R.string.rating_submit_title);
                builder.feedbackFormHint = activity.getString(R.string.rating_tell_us);
                builder.submitText = activity.getString(R.string.rating_submit);
                builder.cancelText = activity.getString(R.string.rating_cancel);
                builder.feedbackTextColor = R.color.black;
                builder.ratingBarColor = UiHelper.resolveThemeResourceId(activity, R.attr.themeAccent);
                builder.playstoreUrl = "https://play.google.com/store/apps/details?id=com.galravex";
                builder.ratingDialogListener = new RatingDialogCallback(activity, 1);
                builder.onDismissListener = new DialogInterface.OnDismissListener() {
                    @Override
                    public void onDismiss(DialogInterface dialog) {

                    }
                };
                ratingDialog = new RatingDialog(activity, builder);
            }

            // This path keeps no session count of its own, unlike the review-flow path above.
            ratingDialog.show();
        }
    }
}
