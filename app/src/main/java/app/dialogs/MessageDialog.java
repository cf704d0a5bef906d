package app.dialogs;

import android.content.Context;

import androidx.appcompat.app.AlertDialog;

import in.soltevio.android.R;

/**
 * Tells whether a form was sent (isError false) or could not be sent (isError true).
 */
public class MessageDialog {
    public final AlertDialog.Builder builder;

    public MessageDialog(Context context, boolean isError) {
        builder = new AlertDialog.Builder(context)
                .setTitle(isError ? R.string.msg_not_sent_title : R.string.msg_sent_title)
                .setMessage(isError ? R.string.msg_not_sent : R.string.msg_sent)
                .setIcon(isError ? R.drawable.ic_server_error : R.drawable.ic_logo)
                .setPositiveButton(R.string.okay, null);
    }

    /**
     * Each call builds and shows a new dialog from the same builder.
     */
    public AlertDialog show() {
        return builder.show();
    }
}
