/*
 * Handles a failed suggestion submission. The loading dialog is cancelled in both branches. With
 * no network connection the user sees a short toast; any other failure shows an error message
 * dialog.
 */
package app.ui.listeners;

import android.widget.Toast;

import com.android.volley.NoConnectionError;
import com.android.volley.Response;
import com.android.volley.VolleyError;
import app.dialogs.LoadingDialog;
import app.dialogs.MessageDialog;

import in.soltevio.android.activities.SuggestionActivity;

/**
 * Handles a failed suggestion request.
 */
public class SuggestionErrorListener implements Response.ErrorListener {
    public final SuggestionActivity activity;
    public final LoadingDialog progressDialog;

    public SuggestionErrorListener(SuggestionActivity activity, LoadingDialog progressDialog) {
        this.activity = activity;
        this.progressDialog = progressDialog;
    }

    // called when the request fails
    @Override
    public void onErrorResponse(VolleyError error) {
        // Only NoConnectionError gets the connection toast. Timeouts and server errors take the
        // dialog branch.
        if (error instanceof NoConnectionError) {
            Toast.makeText(activity.context, "Please check your internet connection", Toast.LENGTH_SHORT).show();
            progressDialog.dialog.cancel();
        } else {
            progressDialog.dialog.cancel();
            // true selects the error form of MessageDialog. The response listener passes false
            // after a saved suggestion.
            new MessageDialog(activity.context, true).show();
        }
    }
}
