/*
 * Drives each list screen through one shared error sequence. With the stub answering 500, the
 * server-error text appears. With the stub stopped and retry pressed, the no-connection text
 * appears. With a fresh stub on the same port and retry pressed again, the error goes and the list
 * loads. Each test reaches its screen from the home opened in @Before. It also chooses when to set
 * the 500 override, so that only the request under test fails.
 */
package in.soltevio.android;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;

import android.app.Activity;
import android.view.View;
import android.widget.TextView;

import backend.StubBackend;

import in.soltevio.android.activities.AllBrandsActivity;
import in.soltevio.android.activities.AllCategoriesActivity;
import in.soltevio.android.activities.AllProductsActivity;
import in.soltevio.android.activities.AllSubCategoriesActivity;
import in.soltevio.android.activities.HomeActivity;

import org.junit.Before;
import org.junit.Test;
import org.robolectric.fakes.RoboMenuItem;

import java.net.URI;
import java.util.function.BooleanSupplier;

/**
 * The list screens when their content can't be loaded: a server error, then (backend down) no
 * connection, and the retry that reloads what failed.
 */
public class ListErrorsTest extends AppTestBase {
    private static final String SERVER_ERROR = "Something went wrong on our server. Please try again later.";
    private HomeActivity home;
    private int port;

    @Before
    public void openHome() {
        setLanguage(0);
        home = startHome();
        port = URI.create(backend.baseUrl()).getPort();
    }

    private static String errorText(Activity activity) {
        TextView text = activity.findViewById(R.id.tv_network_error);
        // Returns null when no error view is present, which is how the helper detects that the
        // error has cleared.
        return text == null ? null : text.getText().toString();
    }

    /** With the server failing, the server error; its retry with the backend down, no connection; then a retry that works. */
    private void serverErrorThenNoConnectionThenBack(Activity screen, BooleanSupplier loaded) throws Exception {
        waitFor(() -> errorText(screen) != null);
        assertEquals(SERVER_ERROR, errorText(screen));
        // With the stub stopped, the retry's request fails to connect instead of getting a 500.
        backend.stop();
        screen.findViewById(R.id.btn_internet_connection_try_again).performClick();
        waitFor(() -> "No internet connection".equals(errorText(screen)));

        // The new stub carries no override, so the next retry succeeds.
        backend = StubBackend.start(port);
        screen.findViewById(R.id.btn_internet_connection_try_again).performClick();
        // The error view is removed on the click itself, before the reloaded data arrives.
        assertNull(errorText(screen));
        waitFor(loaded);
    }

    @Test
    public void allCategories() throws Exception {
        backend.override(500, "Internal Server Error");
        home.viewAllButton.performClick();
        AllCategoriesActivity all = next(home, AllCategoriesActivity.class);
        serverErrorThenNoConnectionThenBack(all, () -> all.categories.size() == 6);
        assertEquals(View.VISIBLE, all.scrollView.getVisibility());
        assertEquals(View.VISIBLE, all.backButton.getVisibility());
    }

    @Test
    public void subCategories() throws Exception {
        backend.override(500, "Internal Server Error");
        tap(home.categoriesView, 0);
        AllSubCategoriesActivity food = next(home, AllSubCategoriesActivity.class);
        serverErrorThenNoConnectionThenBack(food, () -> food.categories.size() == 4);
        assertEquals(View.VISIBLE, food.nestedScrollView.getVisibility());
    }

    @Test
    public void products() throws Exception {
        tap(home.categoriesView, 0);
        AllSubCategoriesActivity food = next(home, AllSubCategoriesActivity.class);
        waitFor(() -> food.categories.size() == 4);
        // The override is set only after the sub-categories have loaded, so the products request
        // is the one that fails.
        backend.override(500, "Internal Server Error");
        tap(food.subCategoriesList, 0);
        AllProductsActivity tea = next(food, AllProductsActivity.class);
        serverErrorThenNoConnectionThenBack(tea, () -> tea.brands.size() == 3);
        assertEquals(View.VISIBLE, tea.nestedScrollView.getVisibility());
    }

    @Test
    public void allBrandsReloadsThePageThatFailed() throws Exception {
        home.onMenuItemClick(new RoboMenuItem(R.id.menu_indian_companies));
        AllBrandsActivity brands = next(home, AllBrandsActivity.class);
        // All fifteen first-page rows must be laid out first. Otherwise scrolling to the content's
        // measured height would not reach the real bottom that asks for the next page.
        waitFor(() -> brands.brandsList.getChildCount() == 15);
        backend.override(500, "Internal Server Error");
        brands.scrollView.scrollTo(0, brands.scrollView.getChildAt(0).getMeasuredHeight());
        serverErrorThenNoConnectionThenBack(brands, () -> brands.brands.size() == 18);
        // backend now refers to the restarted stub. One request ending in page_start=15 therefore
        // means the retry fetched the failed second page again, rather than starting over from the
        // first page.
        assertEquals(1, backend.requests.stream().filter(r -> r.endsWith("page_start=15")).count());
        assertEquals(View.VISIBLE, brands.scrollView.getVisibility());
    }
}
