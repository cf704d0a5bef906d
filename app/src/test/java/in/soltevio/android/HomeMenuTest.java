/*
 * Drives home's overflow menu the way a tap would. Helper choose opens the popup, checks that it
 * has seven items, fires its click listener for one item and returns the next activity intent home
 * started. The tests use it to check the share and rate intents, the screens three of the items
 * open, the language dialog that restarts home, and the disclaimer dialog.
 */
package in.soltevio.android;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.content.Intent;
import android.content.pm.ResolveInfo;
import android.net.Uri;
import android.widget.ListView;
import android.widget.PopupMenu;

import androidx.appcompat.app.AlertDialog;

import app.utils.LanguagePrefs;

import in.soltevio.android.activities.AboutActivity;
import in.soltevio.android.activities.AllBrandsActivity;
import in.soltevio.android.activities.HomeActivity;
import in.soltevio.android.activities.SuggestionActivity;

import org.junit.Before;
import org.junit.Test;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowPopupMenu;

/**
 * The overflow menu of home.
 */
public class HomeMenuTest extends AppTestBase {
    private HomeActivity home;

    @Before
    public void openHome() {
        setLanguage(0);
        home = startHome();
    }

    /**
     * getNextStartedActivity consumes the intent it returns, so each call sees only what this
     * choice started; it returns null when the item only opened a dialog.
     */
    private Intent choose(int itemId) {
        home.findViewById(R.id.iv_more_vertical).performClick();
        PopupMenu menu = ShadowPopupMenu.getLatestPopupMenu();
        assertEquals(7, menu.getMenu().size());
        // The listener is invoked directly with the found item instead of touching a drawn popup.
        shadowOf(menu).getOnMenuItemClickListener().onMenuItemClick(menu.getMenu().findItem(itemId));
        return shadowOf(home).getNextStartedActivity();
    }

    @Test
    public void shareAndRateGoToTheStoreListing() {
        Intent share = choose(R.id.menu_share);
        assertEquals(Intent.ACTION_SEND, share.getAction());
        assertEquals("text/plain", share.getType());
        assertTrue(share.getStringExtra(Intent.EXTRA_TEXT).endsWith("https://play.google.com/store/apps/details?id=in.soltevio.android"));

        assertEquals("market://details?id=in.soltevio.android", choose(R.id.menu_rate).getDataString());

        // With no store app, rate opens the listing on the web.
        shadowOf(RuntimeEnvironment.getApplication()).checkActivities(true);
        // Because checkActivities(true) was set just above, starting any intent that nothing
        // resolves fails. A fake browser is registered for the web listing only, so the market
        // intent fails and this one can start.
        Intent web = new Intent(Intent.ACTION_VIEW, Uri.parse("https://play.google.com/store/apps/details?id=in.soltevio.android"));
        ResolveInfo browser = new ResolveInfo();
        browser.activityInfo = new android.content.pm.ActivityInfo();
        browser.activityInfo.packageName = "browser";
        browser.activityInfo.name = "Browser";
        shadowOf(RuntimeEnvironment.getApplication().getPackageManager()).addResolveInfoForIntent(web, browser);
        assertEquals(web.getDataString(), choose(R.id.menu_rate).getDataString());
    }

    @Test
    public void itemsOpenTheirScreens() {
        assertEquals(AllBrandsActivity.class.getName(), choose(R.id.menu_indian_companies).getComponent().getClassName());
        assertEquals(SuggestionActivity.class.getName(), choose(R.id.menu_suggestion).getComponent().getClassName());
        assertEquals(AboutActivity.class.getName(), choose(R.id.menu_about).getComponent().getClassName());
    }

    @Test
    public void languageItemChangesTheLanguageAgain() {
        // Starting in mode 1 makes picking row 0 a real change, from 1 to 0. The test sees that
        // change both in LanguagePrefs and as home starting itself again.
        setLanguage(1);
        choose(R.id.menu_language);
        AlertDialog languages = (AlertDialog) ShadowDialog.getLatestDialog();
        assertTrue(shadowOf(languages).isCancelable());
        ListView list = languages.getListView();
        // Row 0 is clicked through the list view, the same route a user's tap takes into the
        // dialog's item listener.
        list.performItemClick(list.getChildAt(0), 0, 0);
        assertEquals(0, new LanguagePrefs(RuntimeEnvironment.getApplication()).getLanguageMode());
        assertEquals(HomeActivity.class.getName(), shadowOf(home).getNextStartedActivity().getComponent().getClassName());
    }

    @Test
    public void disclaimerShowsAndItsOkayClosesIt() {
        choose(R.id.menu_disclaimer);
        AlertDialog disclaimer = (AlertDialog) ShadowDialog.getLatestDialog();
        assertTrue(disclaimer.isShowing());
        assertEquals("Okay", disclaimer.getButton(AlertDialog.BUTTON_POSITIVE).getText().toString());
        disclaimer.getButton(AlertDialog.BUTTON_POSITIVE).performClick();
        // The dismiss can land after the click returns, so the test waits before the final assert.
        waitFor(() -> !disclaimer.isShowing());
        assertFalse(disclaimer.isShowing());
    }
}
