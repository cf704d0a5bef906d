/*
 * Receives the failure callback of the contact-form request and keeps the activity and its loading
 * dialog, so it can dismiss the dialog and report the problem.
 */
package app.ui.listeners;

import android.widget.Toast;

import com.android.volley.Response;
import com.android.volley.VolleyError;

import in.soltevio.android.activities.ContactActivity;

import app.dialogs.LoadingDialog;
import app.dialogs.MessageDialog;

public class ContactErrorListener implements Response.ErrorListener {
    public final ContactActivity activity;
    public final LoadingDialog loadingDialog;

    public ContactErrorListener(ContactActivity activity, LoadingDialog loadingDialog) {
        this.activity = activity;
        this.loadingDialog = loadingDialog;
    }

    @Override
    public void onErrorResponse(VolleyError error) {
        // Both branches close the loading dialog: no connection shows a toast, any other error
        // the failure message.
        if (error instanceof com.android.volley.NoConnectionError) {
            Toast.makeText(activity.context, "Please check your internet connection", Toast.LENGTH_SHORT).show();
            loadingDialog.dialog.cancel();
        } else {
            loadingDialog.dialog.cancel();
            // This is the same MessageDialog with true that ContactResponseListener shows for any
            // reply other than "1", so apart from the missing-connection case, network and server
            // failures look the same to the user.
            new MessageDialog(activity.context, true).show();
        }
    }
}
