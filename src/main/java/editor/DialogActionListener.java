package editor;

import android.content.DialogInterface;

/**
 * DialogInterface.OnClickListener whose buttons only close the dialog.
 */
public final class DialogActionListener implements DialogInterface.OnClickListener {

    public final int mAction;

    public DialogActionListener(int action) {
        mAction = action;
    }

    /**
     * Dismissal is left to the dialog, so every button only closes it.
     */
    @Override
    public void onClick(DialogInterface dialog, int which) {
        // nothing to do besides closing the dialog
    }
}
