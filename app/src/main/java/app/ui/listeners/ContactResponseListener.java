/*
 * Handles the server's reply to the contact form. The loading dialog is closed first, and only the
 * exact body "1" counts as success: it shows the success MessageDialog, empties both inputs and
 * moves focus to askLayout. Any other text, including "1" with whitespace around it, shows the
 * error dialog.
 */
package app.ui.listeners;

import com.android.volley.Response;

import in.soltevio.android.activities.ContactActivity;

import app.dialogs.LoadingDialog;
import app.dialogs.MessageDialog;

public class ContactResponseListener implements Response.Listener<String> {
    public final ContactActivity activity;
    public final LoadingDialog loadingDialog;

    public ContactResponseListener(ContactActivity activity, LoadingDialog loadingDialog) {
        this.activity = activity;
        this.loadingDialog = loadingDialog;
    }

    @Override
    public void onResponse(String responseString) {
        loadingDialog.dialog.cancel();
        if (responseString.equals("1")) {
            new MessageDialog(activity.context, false).show();
            activity.emailInput.setText("");
            activity.messageInput.setText("");
            activity.askLayout.requestFocus();
        } else {
            new MessageDialog(activity.context, true).show();
        }
    }
}
