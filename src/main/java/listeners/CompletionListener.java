/*
 * Handles the completion of a Play review-info request, chosen by kind. Only kind 15 acts; any
 * other kind completes without effect.
 */
package listeners;

import android.app.Activity;

import androidx.annotation.NonNull;

import com.google.android.gms.tasks.OnCompleteListener;
import com.google.android.gms.tasks.Task;
import com.google.android.play.core.review.ReviewInfo;
import com.google.android.play.core.review.ReviewManager;

/**
 * Completion of a Play review request; kind 15 launches the review flow with the received review
 * info, and does nothing when the request failed.
 */
public final class CompletionListener implements OnCompleteListener<ReviewInfo> {
    public final int kind;
    public final ReviewManager manager;
    public final Activity activity;

    public CompletionListener(int kind, ReviewManager manager, Activity activity) {
        this.kind = kind;
        this.manager = manager;
        this.activity = activity;
    }

    @Override
    public void onComplete(@NonNull Task<ReviewInfo> task) {
        switch (kind) {
            case 15:
                // No exception means the task succeeded, so getResult returns the review info
                // instead of throwing.
                if (task.getException() == null) {
                    // launchReviewFlow returns its own task, and that task is not observed here.
                    manager.launchReviewFlow(activity, task.getResult());
                }
                break;
        }
    }
}
