/*
 * Logs failures of Play-services tasks, chosen by kind. Any kind other than 12 ignores the
 * failure.
 */
package navigation;

import android.util.Log;

import com.google.android.gms.tasks.OnFailureListener;

/**
 * Failure listeners, by kind. 12: a failed Google sign-in is logged and the backup screen stays
 * signed out.
 */
public final class FailureListener implements OnFailureListener {
    public final int kind;

    public FailureListener(int kind) {
        this.kind = kind;
    }

    @Override
    public void onFailure(Exception exception) {
        switch (kind) {
            case 12:
                // Passing the exception makes the warning include its stack trace.
                Log.w("BackupGoogleDrive", "Google sign-in failed", exception);
                break;
        }
    }
}
