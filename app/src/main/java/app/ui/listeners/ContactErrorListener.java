package app.ui.listeners;

import android.widget.Toast;

import com.android.volley.Response;
import com.android.volley.VolleyError;

import in.soltevio.android.activities.ContactActivity;

import app.dialogs.LoadingDialog;

public class ContactErrorListener implements Response.ErrorListener {
    public final ContactActivity activity;
    public final LoadingDialog loadingDialog;

    public ContactErrorListener(ContactActivity activity, LoadingDialog loadingDialog) {
        this.activity = activity;
        this.loadingDialog = loadingDialog;
    }

    @Override
    public void onErrorResponse(VolleyError error) {
        // Only this one error type shows a toast and closes the loading dialog; any other error
        // leaves the dialog open.
        if (error instanceof com.android.volley.NoConnectionError) {
            Toast.makeText(activity.context, "Please check your internet connection", Toast.LENGTH_SHORT).show();
            loadingDialog.dialog.cancel();
        }
    }
}
