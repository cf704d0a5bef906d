package app.dialogs;

import android.app.Activity;
import android.content.ActivityNotFoundException;
import android.content.Intent;
import android.net.Uri;

import androidx.appcompat.app.AlertDialog;

import in.soltevio.android.R;

/**
 * Says that a new version is out; its button opens the store listing and leaves the dialog up.
 * Back or a tap outside dismiss it only when it is cancelable, that is when the update is not
 * forced.
 */
public class UpdateDialog {
    public final Activity activity;
    public final AlertDialog.Builder builder;

    public UpdateDialog(Activity activity, boolean cancelable) {
        this.activity = activity;
        builder = new AlertDialog.Builder(activity)
                .setTitle(R.string.update_title)
                .setMessage(R.string.update_message)
                .setIcon(R.drawable.ic_logo)
                .setCancelable(cancelable)
                .setPositiveButton(R.string.update, null);
    }

    public AlertDialog show() {
        AlertDialog dialog = builder.show();
        // getButton returns null until the dialog is shown, so this must follow builder.show().
        dialog.getButton(AlertDialog.BUTTON_POSITIVE).setOnClickListener(v -> openStoreListing());
        return dialog;
    }

    /** The store app's listing, or the same listing on the web when no store app is there. */
    public void openStoreListing() {
        try {
            activity.startActivity(new Intent(Intent.ACTION_VIEW,
                    Uri.parse("market://details?id=" + activity.getPackageName())));
        } catch (ActivityNotFoundException e) {
            activity.startActivity(new Intent(Intent.ACTION_VIEW,
                    Uri.parse("https://play.google.com/store/apps/details?id=" + activity.getPackageName())));
        }
    }
}
