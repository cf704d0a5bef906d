/*
 * Checks the dialogs that home opens without a tap: the update prompt, driven by the Remote Config
 * values app_version and force_update, and the language choice shown when no language is stored.
 * Each test sets those values or the stored language before startHome, then reads the latest
 * dialog through Robolectric's dialog shadow.
 */
package in.soltevio.android;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Dialog;
import android.content.Intent;
import android.widget.ListView;

import androidx.appcompat.app.AlertDialog;

import app.utils.LanguagePrefs;

import c.e.b.s.RemoteConfigServer;

import in.soltevio.android.activities.HomeActivity;

import org.junit.Test;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowDialog;

/**
 * The dialogs that home opens by itself: the update prompt and the first language choice.
 */
public class HomeDialogsTest extends AppTestBase {

    /**
     * Casts the latest dialog to AlertDialog, which throws ClassCastException if the latest dialog
     * is of another class.
     */
    private static AlertDialog latestDialog() {
        Dialog dialog = ShadowDialog.getLatestDialog();
        return (AlertDialog) dialog;
    }

    /**
     * With app_version 8 and no force flag, the prompt is cancelable, and its button starts a
     * store intent for this package while leaving the prompt showing.
     */
    @Test
    public void updatePromptShowsAboveVersion7AndIsDismissableUnlessForced() {
        setLanguage(0);
        RemoteConfigServer.set("app_version", "8");
        HomeActivity home = startHome();
        AlertDialog optional = latestDialog();
        assertTrue(optional.isShowing());
        assertTrue(shadowOf(optional).isCancelable());
        optional.getButton(AlertDialog.BUTTON_POSITIVE).performClick();
        Intent store = shadowOf(home).getNextStartedActivity();
        assertEquals("market://details?id=in.soltevio.android", store.getDataString());
        assertTrue(optional.isShowing());
    }

    @Test
    public void forcedUpdatePromptCantBeDismissed() {
        setLanguage(0);
        RemoteConfigServer.set("app_version", "8");
        RemoteConfigServer.set("force_update", "true");
        startHome();
        assertFalse(shadowOf(latestDialog()).isCancelable());
    }

    /**
     * No language is stored, so the first launch shows a non-cancelable choice; picking row 1
     * stores Hindi and makes home start itself again.
     */
    @Test
    public void firstLaunchAsksTheLanguageAndHindiReopensHomeInHindi() {
        HomeActivity home = startHome();
        AlertDialog languages = latestDialog();
        assertFalse(shadowOf(languages).isCancelable());
        ListView list = languages.getListView();
        list.performItemClick(list.getChildAt(1), 1, 1);

        assertEquals(1, new LanguagePrefs(RuntimeEnvironment.getApplication()).getLanguageMode());
        // The relaunched home must show Hindi texts and fetch its content with lang=hi.
        Intent again = shadowOf(home).getNextStartedActivity();
        HomeActivity hindi = launch(HomeActivity.class, again);
        waitFor(() -> hindi.tagline.getText().length() > 0);
        assertEquals("भारतीय बनें, भारतीय खरीदें", hindi.tagline.getText().toString());
        assertEquals("श्रेणियाँ", hindi.titleCategories.getText().toString());
        assertTrue(backend.requests.contains("GET /gethomecontent.php?lang=hi"));
    }
}
