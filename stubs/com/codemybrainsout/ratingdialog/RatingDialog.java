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

    public void show() {
        RatingBar ratingBar = new RatingBar(context);
        ratingBar.setNumStars(5);
        ratingBar.setStepSize(1f);
        dialog = new AlertDialog.Builder(context)
                .setTitle(builder.a)
                .setView(ratingBar)
                .setPositiveButton(builder.b, null)
                .setNegativeButton(builder.c, null)
                .setOnDismissListener(builder.p)
                .create();
        ratingBar.setOnRatingBarChangeListener((bar, rating, fromUser) -> {
            boolean thresholdCleared = rating >= builder.s;
            if (thresholdCleared && builder.d != null) {
                context.startActivity(new Intent(Intent.ACTION_VIEW, Uri.parse(builder.d)));
            }
            if (builder.q != null) {
                builder.q.onRatingSelected(rating, thresholdCleared);
            }
            dialog.dismiss();
        });
        dialog.show();
    }

    public static final class Builder {
        public final Context context;
        /** title */
        public String a;
        /** positive (later) and negative (never) button texts */
        public String b;
        public String c;
        /** store page opened on a rating at or above the threshold */
        public String d;
        /** feedback form title, submit text, cancel text and hint */
        public String e;
        public String f;
        public String g;
        public String h;
        /** colour resources: positive and negative buttons, title, rating bar, feedback text */
        public int i;
        public int j;
        public int k;
        public int l;
        public int m;
        /** called when the dialog is dismissed */
        public DialogInterface.OnDismissListener p;
        /** receives each rating */
        public RatingDialogListener q;
        /** the session on which the dialog is due */
        public int r;
        /** lowest rating (stars) that counts as positive */
        public float s;

        public Builder(Context context) {
            this.context = context;
        }

        public interface RatingDialogListener {
            void onRatingSelected(float rating, boolean thresholdCleared);
        }
    }
}
