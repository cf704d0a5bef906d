/*
 * Cancels the dialog whose button was pressed. This also runs any cancel listener that was set on
 * that dialog.
 */
package app.ui.listeners;

import android.content.DialogInterface;

import in.soltevio.android.activities.HomeActivity;

public class CancelDialogListener implements DialogInterface.OnClickListener {
    public CancelDialogListener(HomeActivity activity) {
    }

    @Override
    public void onClick(DialogInterface dialog, int id) {
        dialog.cancel();
    }
}
