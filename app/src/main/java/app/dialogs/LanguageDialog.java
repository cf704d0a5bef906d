package app.dialogs;

import android.app.Activity;

import androidx.appcompat.app.AlertDialog;

import app.utils.LanguagePrefs;

import in.soltevio.android.R;

/**
 * Offers English and Hindi, stores the choice (0 English, 1 Hindi) and has the home screen
 * recreated in that language.
 */
public class LanguageDialog {
    public final AlertDialog.Builder builder;

    public LanguageDialog(final Activity activity, boolean cancelable, final LanguageDialogListener listener) {
        builder = new AlertDialog.Builder(activity)
                .setTitle(R.string.choose_language)
                .setCancelable(cancelable)
                .setItems(R.array.languages, (dialog, which) -> {
                    // which is the tapped row of R.array.languages, so the array's order must
                    // match the stored modes: 0 English, 1 Hindi.
                    new LanguagePrefs(activity).setLanguageMode(which);
                    // Called after the mode is stored, so the recreated home reads the new choice.
                    listener.recreateHome();
                });
    }

    public AlertDialog show() {
        return builder.show();
    }

    public interface LanguageDialogListener {
        void recreateHome();
    }
}
