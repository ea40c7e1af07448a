// Stand-in for the old rating dialog library (com.codemybrainsout.ratingdialog), which no
// registry here serves: a plain dialog with a star bar. A rating at or above the threshold opens
// the store page; every rating is reported to the listener. Only what RatingPrompt sets is here,
// under the field names RatingPrompt uses.
package com.codemybrainsout.ratingdialog;

import android.app.AlertDialog;
import android.content.Context;
import android.content.DialogInterface;
import android.content.Intent;
import android.net.Uri;
import android.widget.RatingBar;

public final class RatingDialog {
    public final Context context;
    public final Builder builder;
    public AlertDialog dialog;

    public RatingDialog(Context context, Builder builder) {
        this.context = context;
        this.builder = builder;
    }

    /**
     * Shows the dialog every time it is called, whereas the library shows it only on the session
     * count set in the builder; none of the builder's colours are applied here either.
     */
    public void show() {
        RatingBar ratingBar = new RatingBar(context);
        ratingBar.setNumStars(5);
        ratingBar.setStepSize(1f);
        dialog = new AlertDialog.Builder(context)
                .setTitle(builder.title)
                .setView(ratingBar)
                .setPositiveButton(builder.positiveText, null)
                .setNegativeButton(builder.negativeText, null)
                .setOnDismissListener(builder.onDismissListener)
                .create();
        ratingBar.setOnRatingBarChangeListener((bar, rating, fromUser) -> {
            // A rating below the threshold only reaches the listener and closes the dialog here;
            // the library opens its feedback form instead, whose texts this stub never shows.
            boolean thresholdCleared = rating >= builder.threshold;
            if (thresholdCleared && builder.playstoreUrl != null) {
                context.startActivity(new Intent(Intent.ACTION_VIEW, Uri.parse(builder.playstoreUrl)));
            }
            if (builder.ratingDialogListener != null) {
                builder.ratingDialogListener.onRatingSelected(rating, thresholdCleared);
            }
            dialog.dismiss();
        });
        dialog.show();
    }

    public static final class Builder {
        public final Context context;
        /** title */
        public String title;
        /** positive (later) and negative (never) button texts */
        public String positiveText;
        public String negativeText;
        /** store page opened on a rating at or above the threshold */
        public String playstoreUrl;
        /** feedback form title, submit text, cancel text and hint */
        public String formTitle;
        public String submitText;
        public String cancelText;
        public String feedbackFormHint;
        /** colour resources: positive and negative buttons, title, rating bar, feedback text */
        public int positiveTextColor;
        public int negativeTextColor;
        public int titleTextColor;
        public int ratingBarColor;
        public int feedbackTextColor;
        /** called when the dialog is dismissed */
        public DialogInterface.OnDismissListener onDismissListener;
        /** receives each rating */
        public RatingDialogListener ratingDialogListener;
        /** the session on which the dialog is due */
        public int session;
        /** lowest rating (stars) that counts as positive */
        public float threshold;

        public Builder(Context context) {
            this.context = context;
        }

        public interface RatingDialogListener {
            void onRatingSelected(float rating, boolean thresholdCleared);
        }
    }
}
