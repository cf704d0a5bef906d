/*
 * Launches the app from MainActivity and checks that it finishes itself, starts home and leaves
 * config values readable by key. The second test changes a value on the config server after a
 * first launch. Launching again within the minimum fetch interval leaves the earlier value in
 * place.
 */
package in.soltevio.android;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;
import static org.robolectric.Shadows.shadowOf;

import android.content.Intent;

import c.e.b.s.RemoteConfigServer;
import c.e.b.s.g_2;

import in.soltevio.android.activities.HomeActivity;
import in.soltevio.android.activities.MainActivity;

import org.junit.Test;
import org.robolectric.Robolectric;
import org.robolectric.shadows.ShadowDialog;

public class LaunchTest extends AppTestBase {
    @Test
    public void launchAppliesDefaultsFetchesActivatesAndOpensHome() {
        setLanguage(0);
        MainActivity main = Robolectric.buildActivity(MainActivity.class).setup().get();
        // The hand-off to home is awaited through isFinishing rather than assumed to happen during
        // setup.
        waitFor(main::isFinishing);

        Intent home = shadowOf(main).getNextStartedActivity();
        assertEquals(HomeActivity.class.getName(), home.getComponent().getClassName());
        // base_url comes from the server, app_version from R.xml.remote_config's defaults.
        assertEquals(backend.baseUrl(), g_2.a().a("base_url"));
        assertEquals("7", g_2.a().a("app_version"));
        assertEquals("", g_2.a().a("unknown_key"));
        // Home is launched with the exact intent main built, to check that it opens without
        // showing any dialog.
        launch(HomeActivity.class, home);
        assertNull(ShadowDialog.getLatestDialog());
    }

    @Test
    public void aLaunchWithinTheMinimumFetchIntervalKeepsTheFetchedValues() {
        setLanguage(0);
        startHome();
        // The value changes only after the first launch has fetched. The second launch, inside the
        // interval, does not pick it up.
        RemoteConfigServer.set("app_version", "8");
        startHome();
        assertEquals("7", g_2.a().a("app_version"));
    }
}
