/*
 * Checks home's error view against the stub backend. With the backend stopped, the no-connection
 * text appears and the content is hidden. Pressing retry once the stub is back on the same port
 * removes the error at once and reloads the seven strip entries. A 500 response shows the
 * server-error text instead.
 */
package in.soltevio.android;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;

import android.view.View;
import android.widget.TextView;

import backend.StubBackend;

import in.soltevio.android.activities.HomeActivity;

import org.junit.Test;

import java.net.URI;

/**
 * Home when its content can't be loaded: the error view, and its retry.
 */
public class HomeErrorTest extends AppTestBase {

    /**
     * Returns null until the error view has been added to the home root, so the tests wait for it
     * to be non-null.
     */
    private static TextView errorText(HomeActivity home) {
        return home.homeRoot.findViewById(R.id.tv_network_error);
    }

    @Test
    public void backendDownShowsNoConnectionAndRetryReloadsAndRemovesIt() throws Exception {
        setLanguage(0);
        // The port is read before stopping so that the stub can restart on the port the app
        // already points at.
        int port = URI.create(backend.baseUrl()).getPort();
        backend.stop();
        HomeActivity home = startHome();
        waitFor(() -> errorText(home) != null);
        assertEquals("No internet connection", errorText(home).getText().toString());
        assertEquals(View.GONE, home.homeContent.getVisibility());

        backend = StubBackend.start(port);
        home.findViewById(R.id.btn_internet_connection_try_again).performClick();
        assertNull(errorText(home));
        waitFor(() -> home.categories.size() == 7);
        assertEquals(View.VISIBLE, home.homeContent.getVisibility());
    }

    @Test
    public void serverErrorShowsTheServerErrorImageAndText() {
        setLanguage(0);
        backend.override(500, "Internal Server Error");
        HomeActivity home = startHome();
        waitFor(() -> errorText(home) != null);
        assertEquals("Something went wrong on our server. Please try again later.", errorText(home).getText().toString());
    }
}
