package app.dialogs;

import android.content.Context;
import android.widget.ProgressBar;

import androidx.appcompat.app.AlertDialog;

/**
 * A spinner shown while a form is posted; the callers show and cancel its dialog.
 */
public class LoadingDialog {
    public AlertDialog dialog;

    public LoadingDialog(Context context) {
        // Not cancelable, so back or a tap outside cannot hide it; a caller must cancel it.
        dialog = new AlertDialog.Builder(context)
                .setView(new ProgressBar(context))
                .setCancelable(false)
                .create();
    }
}
