/*
 * Handles the server's reply to a suggestion. It always cancels the loading dialog first, then
 * shows a success or error message. On success it clears the form.
 */
package app.ui.listeners;

import com.android.volley.Response;
import app.dialogs.LoadingDialog;
import app.dialogs.MessageDialog;

import in.soltevio.android.activities.SuggestionActivity;

public class SuggestionResponseListener implements Response.Listener<String> {
    public final SuggestionActivity activity;
    public final LoadingDialog progressDialog;

    public SuggestionResponseListener(SuggestionActivity activity, LoadingDialog progressDialog) {
        this.activity = activity;
        this.progressDialog = progressDialog;
    }

    // called with the server's reply; "1" means the suggestion was saved
    @Override
    public void onResponse(String res) {
        progressDialog.dialog.cancel();
        // The match is exact, so a reply such as "1 " or "1\n" counts as a failure.
        if (res.equals("1")) {
            // false gives the success form of MessageDialog; true, below, gives the error form.
            MessageDialog dialog = new MessageDialog(activity.context, false);
            dialog.show();
            // The fields are emptied only on success. On failure the typed text stays filled, and
            // focus moves to askLayout.
            activity.brandEdit.setText("");
            activity.categoryEdit.setText("");
            activity.askLayout.requestFocus();
        } else {
            MessageDialog dialog = new MessageDialog(activity.context, true);
            dialog.show();
        }
    }
}
