package app.ui.listeners;

import android.widget.Toast;

import c.a.b.m;
import c.a.b.q.a_2;
import c.a.b.u;
import app.ui.dialogs.LoadingDialog;

import in.soltevio.android.activities.SuggestionActivity;

/**
 * Handles a failed suggestion request but reacts only to errors of type m.
 */
public class SuggestionErrorListener implements a_2 {
    public final SuggestionActivity activity;
    public final LoadingDialog progressDialog;

    public SuggestionErrorListener(SuggestionActivity activity, LoadingDialog progressDialog) {
        this.activity = activity;
        this.progressDialog = progressDialog;
    }

    // called when the request fails; only connection errors are reported
    @Override
    public void a(u error) {
        if (error instanceof m) {
            // Errors of any other type leave the progress dialog open and show no message.
            Toast.makeText(activity.context, "Please check your internet connection", Toast.LENGTH_SHORT).show();
            progressDialog.dialog.cancel();
        }
    }
}
