package app.dialogs;

import android.content.Context;

import androidx.appcompat.app.AlertDialog;

/**
 * Holds a screen's context and the dialog that it builds on it.
 */
public class DialogHelper {
    public Context context;
    /**
     * The constructor leaves this null; whoever builds the dialog assigns it.
     */
    public AlertDialog dialog;

    public DialogHelper(Context context) {
        this.context = context;
    }
}
