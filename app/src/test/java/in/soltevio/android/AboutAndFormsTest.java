/*
 * Drives the about screen and the two feedback forms from home's menu against the test backend,
 * with English stored first so the asserted texts are the English ones. Each test opens home in
 * openHome and reaches a screen by clicking a menu item or row, then launching the activity that
 * the click started. It then checks error texts, started intents, the posted form fields and the
 * title of the latest dialog. Posting needs waitFor, since the answer comes back asynchronously;
 * backend.override changes what later requests get, and backend.stop leaves nothing to answer.
 */
package in.soltevio.android;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Dialog;
import android.content.Intent;
import android.view.View;
import android.view.ViewGroup;
import android.webkit.WebView;
import android.widget.TextView;


import in.soltevio.android.activities.AboutActivity;
import in.soltevio.android.activities.AppInfoActivity;
import in.soltevio.android.activities.ContactActivity;
import in.soltevio.android.activities.HomeActivity;
import in.soltevio.android.activities.SuggestionActivity;

import org.junit.Before;
import org.junit.Test;
import org.robolectric.fakes.RoboMenuItem;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowToast;

import java.util.Map;

/**
 * About, app info, and the contact and suggestion forms, reached from home's menu.
 */
public class AboutAndFormsTest extends AppTestBase {
    /**
     * Home as startHome returns it, with its content visible; every helper below starts its
     * screens from it.
     */
    private HomeActivity home;

    @Before
    public void openHome() {
        // English is stored before home starts, so the English error and dialog texts asserted
        // below match.
        setLanguage(0);
        home = startHome();
    }

    /**
     * Clicks about in home's menu and launches the activity that the click started; next consumes
     * that start, so each caller gets a fresh about screen.
     */
    private AboutActivity about() {
        home.onMenuItemClick(new RoboMenuItem(R.id.menu_about));
        return next(home, AboutActivity.class);
    }

    /**
     * Row 0 of the about list is the contact form; the click passes no row view, only position and
     * id.
     */
    private ContactActivity contact() {
        AboutActivity about = about();
        about.listView.performItemClick(null, 0, 0);
        return next(about, ContactActivity.class);
    }

    /**
     * Reads the title view of the most recent dialog; this is how the tests tell the sent and
     * not-sent dialogs apart, and while the loading spinner is latest it gives no such title, so
     * the waitFor calls keep polling.
     */
    private static String titleOfLatestDialog() {
        Dialog dialog = ShadowDialog.getLatestDialog();
        return ((TextView) dialog.findViewById(androidx.appcompat.R.id.alertTitle)).getText().toString();
    }

    /**
     * Rows 1 and 2 each show a dialog whose web view loads a page, and row 3 starts app info,
     * whose version text and three developer rows are checked in turn.
     */
    @Test
    public void aboutItemsOpenTheFormPagesAndAppInfo() {
        AboutActivity about = about();
        assertEquals(4, about.listView.getAdapter().getCount());
        about.listView.performItemClick(null, 1, 1);
        assertEquals("https://brands-site.example/other/privacy.html", shadowOf(latestWebView()).getLastLoadedUrl());
        about.listView.performItemClick(null, 2, 2);
        assertEquals("https://brands-site.example/other/terms.html", shadowOf(latestWebView()).getLastLoadedUrl());
        about.listView.performItemClick(null, 3, 3);
        AppInfoActivity info = next(about, AppInfoActivity.class);
        assertEquals("v1.3.1", ((TextView) info.findViewById(R.id.tv_app_info_version)).getText().toString());
        info.findViewById(R.id.tv_dev_sourabh).performClick();
        // getNextStartedActivity consumes each start, so each of these checks sees only the link
        // opened by the click just before it.
        assertEquals("https://profiles.example/dev-one", shadowOf(info).getNextStartedActivity().getDataString());
        info.findViewById(R.id.tv_dev_rohit).performClick();
        assertEquals("https://profiles.example/dev-two", shadowOf(info).getNextStartedActivity().getDataString());
        info.findViewById(R.id.tv_dev_chaitanya).performClick();
        assertEquals("https://profiles.example/dev-three", shadowOf(info).getNextStartedActivity().getDataString());
    }

    /**
     * The web view sits somewhere under the dialog window's decor view, so it is found by walking
     * the view tree rather than by id.
     */
    private static WebView latestWebView() {
        Dialog dialog = ShadowDialog.getLatestDialog();
        return findWebView(dialog.getWindow().getDecorView());
    }

    /**
     * Depth-first search returning the first WebView in child order, or null when the subtree
     * holds none.
     */
    private static WebView findWebView(View view) {
        if (view instanceof WebView) {
            return (WebView) view;
        }
        if (view instanceof ViewGroup) {
            for (int i = 0; i < ((ViewGroup) view).getChildCount(); i++) {
                WebView found = findWebView(((ViewGroup) view).getChildAt(i));
                if (found != null) {
                    return found;
                }
            }
        }
        return null;
    }

    /**
     * Only the first failing check sets an error: empty email, then an unparseable address, and
     * only a valid address lets the message check run, which also moves focus to the message
     * field.
     */
    @Test
    public void contactFormChecksItsFieldsInOrder() {
        ContactActivity contact = contact();
        contact.btnSubmit.performClick();
        assertEquals("Please enter email", contact.emailLayout.getError().toString());
        assertNull(contact.messageLayout.getError());

        contact.emailInput.setText("not-an-address");
        contact.btnSubmit.performClick();
        assertEquals("Invalid email address", contact.emailLayout.getError().toString());

        contact.emailInput.setText("reader@mail.example");
        contact.btnSubmit.performClick();
        assertEquals("Please enter message", contact.messageLayout.getError().toString());
        assertTrue(contact.messageInput.hasFocus());
        // None of the three failing submits posted a mail to the backend.
        assertTrue(backend.contactMails.isEmpty());
    }

    /**
     * Posts the form three times: answered normally, then with status 200 and body "0", then with
     * status 500.
     */
    @Test
    public void contactFormPostsAndSaysSentOrNotSent() {
        ContactActivity contact = contact();
        contact.emailInput.setText("reader@mail.example");
        contact.messageInput.setText("Please add more tea brands.");
        contact.btnSubmit.performClick();
        // The loading dialog is already showing when the click returns, before any answer arrives.
        assertTrue(ShadowDialog.getLatestDialog().isShowing());
        waitFor(() -> !backend.contactMails.isEmpty());
        Map<String, String> mail = backend.contactMails.get(0);
        assertEquals("reader@mail.example", mail.get("email"));
        assertEquals("Please add more tea brands.", mail.get("message"));
        // The datetime field posted must equal the activity's own timestamp field, compared as a
        // string.
        assertEquals(contact.timestamp, mail.get("datetime"));
        waitFor(() -> "Sent".equals(titleOfLatestDialog()));
        // A sent form is cleared; in the not-sent case below the typed text stays.
        assertEquals("", contact.emailInput.getText().toString());

        // A 200 whose body is "0" still ends in the not-sent dialog, so the outcome depends on the
        // body as well as the status.
        backend.override(200, "0");
        contact.emailInput.setText("reader@mail.example");
        contact.messageInput.setText("Again");
        contact.btnSubmit.performClick();
        waitFor(() -> "Not sent".equals(titleOfLatestDialog()));
        assertEquals("Again", contact.messageInput.getText().toString());

        backend.override(500, "Internal Server Error");
        // The fields still hold the text kept after the last failure, so this click posts again
        // without retyping.
        contact.btnSubmit.performClick();
        // Right after the click the latest dialog is the loading one; the result title is read
        // only once it has closed.
        Dialog loading = ShadowDialog.getLatestDialog();
        waitFor(() -> !loading.isShowing());
        assertEquals("Not sent", titleOfLatestDialog());
    }

    /**
     * With the backend stopped, the loading dialog closes and a toast asks to check the
     * connection; the address text then starts a chooser that wraps a mailto intent.
     */
    @Test
    public void contactFormWithoutConnectionToastsAndTheAddressOpensAMailChooser() {
        ContactActivity contact = contact();
        backend.stop();
        contact.emailInput.setText("reader@mail.example");
        contact.messageInput.setText("Hello");
        contact.btnSubmit.performClick();
        Dialog loading = ShadowDialog.getLatestDialog();
        waitFor(() -> "Please check your internet connection".equals(ShadowToast.getTextOfLatestToast()));
        assertFalse(loading.isShowing());

        contact.emailTextView.performClick();
        Intent chooser = shadowOf(contact).getNextStartedActivity();
        assertEquals(Intent.ACTION_CHOOSER, chooser.getAction());
        // The chooser carries the mail intent as its EXTRA_INTENT, and that intent's data string
        // is the mailto address.
        Intent mail = chooser.getParcelableExtra(Intent.EXTRA_INTENT);
        assertEquals("mailto:contact@company.example", mail.getDataString());
    }

    /**
     * Opened straight from home's menu, the suggestion form flags the brand before the category,
     * clears itself once sent and keeps its text when the server answers 500.
     */
    @Test
    public void suggestionFormChecksItsFieldsAndPostsTheSuggestion() {
        home.onMenuItemClick(new RoboMenuItem(R.id.menu_suggestion));
        SuggestionActivity suggestion = next(home, SuggestionActivity.class);
        suggestion.submitButton.performClick();
        assertEquals("Please enter brand name", suggestion.brandLayout.getError().toString());
        suggestion.brandEdit.setText("Kaveri Handlooms");
        suggestion.submitButton.performClick();
        assertEquals("Please enter category", suggestion.categoryLayout.getError().toString());

        suggestion.categoryEdit.setText("Clothing");
        suggestion.submitButton.performClick();
        waitFor(() -> "Sent".equals(titleOfLatestDialog()));
        Map<String, String> posted = backend.suggestions.get(0);
        assertEquals("Kaveri Handlooms", posted.get("brand_name"));
        assertEquals("Clothing", posted.get("category"));
        assertEquals(suggestion.timestamp, posted.get("datetime"));
        assertEquals("", suggestion.brandEdit.getText().toString());

        backend.override(500, "Internal Server Error");
        suggestion.brandEdit.setText("Kaveri Handlooms");
        suggestion.categoryEdit.setText("Clothing");
        suggestion.submitButton.performClick();
        Dialog loading = ShadowDialog.getLatestDialog();
        waitFor(() -> !loading.isShowing());
        assertEquals("Not sent", titleOfLatestDialog());
        assertEquals("Clothing", suggestion.categoryEdit.getText().toString());
    }
}
