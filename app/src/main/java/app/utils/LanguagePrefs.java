package app.utils;

import android.content.Context;
import android.content.SharedPreferences;

/**
 * The stored language choice: the int LANGUAGE_MODE in the shared preferences "soltevio", -1 when
 * unset, 0 English, 1 Hindi.
 */
public class LanguagePrefs {
    public final SharedPreferences preferences;

    public LanguagePrefs(Context context) {
        preferences = context.getSharedPreferences("soltevio", Context.MODE_PRIVATE);
    }

    public int getLanguageMode() {
        return preferences.getInt("LANGUAGE_MODE", -1);
    }

    public void setLanguageMode(int mode) {
        // apply() writes to disk later, but getLanguageMode on the same preferences sees the new
        // value at once.
        preferences.edit().putInt("LANGUAGE_MODE", mode).apply();
    }
}
