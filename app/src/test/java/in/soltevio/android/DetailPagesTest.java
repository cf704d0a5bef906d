/*
 * Opens company and product detail screens the way a user gets there and checks what they show.
 * Those checks cover texts from the backend, the fallback texts and logo when a field is missing,
 * a product's store buttons and brand link, and the error view with its retry button. Brand pages
 * are reached from the all-brands list behind home's menu, and products by typing into home's
 * search box and clicking the single result. Some tests instead launch a screen directly with an
 * id extra. A scroll view turning visible marks the end of loading, so checks wait on it first.
 */
package in.soltevio.android;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertNull;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.Intent;
import android.view.View;
import android.widget.TextView;

import backend.StubBackend;

import in.soltevio.android.activities.AllBrandsActivity;
import in.soltevio.android.activities.CompanyDescriptionActivity;
import in.soltevio.android.activities.HomeActivity;
import in.soltevio.android.activities.ProductDescriptionActivity;

import org.junit.Before;
import org.junit.Test;
import org.robolectric.fakes.RoboMenuItem;
import org.robolectric.shadows.ShadowToast;

import java.net.URI;

/**
 * The company and product pages, reached as a user would: from all brands, a list or a search.
 */
public class DetailPagesTest extends AppTestBase {
    /**
     * Started fresh for each test by openHome; the helpers start their screens from it and consume
     * each started intent with next.
     */
    private HomeActivity home;

    @Before
    public void openHome() {
        setLanguage(0);
        home = startHome();
    }

    /**
     * Waits until all 15 brands have arrived so position points into the full list; positions 0
     * and 3 below are a brand with every field and one with none.
     */
    private CompanyDescriptionActivity company(int position) {
        home.onMenuItemClick(new RoboMenuItem(R.id.menu_indian_companies));
        AllBrandsActivity brands = next(home, AllBrandsActivity.class);
        waitFor(() -> brands.brands.size() == 15);
        tap(brands.brandsList, position);
        return next(brands, CompanyDescriptionActivity.class);
    }

    /**
     * The box is focused before the text is set; waiting for exactly one result means each query
     * used must match a single item, which row 0 then is.
     */
    private ProductDescriptionActivity searchedProduct(String query) {
        home.searchBox.requestFocus();
        home.searchBox.setText(query);
        waitFor(() -> home.searchItems.size() == 1);
        home.searchResults.performItemClick(null, 0, 0);
        return next(home, ProductDescriptionActivity.class);
    }

    private static String text(Activity activity, int id) {
        return ((TextView) activity.findViewById(id)).getText().toString();
    }

    /**
     * Brand 0 shows its description, website and a loaded logo; brand 3 lacks all three, so it
     * shows the two "No ... available" texts and the app's logo drawable.
     */
    @Test
    public void companyPageShowsTheBrandOrItsFallbacks() {
        CompanyDescriptionActivity ganga = company(0);
        waitFor(() -> ganga.nestedScrollView.getVisibility() == View.VISIBLE);
        assertEquals("Ganga Foods", text(ganga, R.id.tv_product_name));
        assertEquals("Makers of teas and spices from Assam and Kerala.", text(ganga, R.id.tv_product_info));
        assertEquals("https://ganga-foods.example", text(ganga, R.id.tv_brand_website_link));
        // The website text is also linkified, and its first URL span carries the same address.
        assertEquals("https://ganga-foods.example", ganga.websiteLink.getUrls()[0].getURL());
        // The logo loads in the background, so its drawable is waited for rather than read at
        // once.
        waitFor(() -> ganga.companyLogo.getDrawable() != null);

        CompanyDescriptionActivity narmada = company(3);
        waitFor(() -> narmada.nestedScrollView.getVisibility() == View.VISIBLE);
        assertEquals("No information available", text(narmada, R.id.tv_product_info));
        assertEquals("No website available", text(narmada, R.id.tv_brand_website_link));
        // getCreatedFromResId confirms that the fallback drawable was built from the app's logo
        // resource.
        assertEquals(R.drawable.ic_logo, shadowOf(narmada.companyLogo.getDrawable()).getCreatedFromResId());
    }

    /**
     * A product reached by search shows both store buttons, each opening a search for the product
     * name with spaces encoded as %20; the company line starts the brand page with brand_id 9.
     */
    @Test
    public void productPageFromASearchOffersTheStoresAndItsBrand() {
        ProductDescriptionActivity cup = searchedProduct("cup");
        waitFor(() -> cup.scrollView.getVisibility() == View.VISIBLE);
        assertEquals("Aravali Tea Cup", text(cup, R.id.tv_product_name));
        assertEquals("From: Aravali Pottery", text(cup, R.id.tv_product_company));
        assertEquals("Clay cups and pots.", text(cup, R.id.tv_product_info));
        assertEquals("https://aravali.example", text(cup, R.id.tv_brand_website_link));
        assertEquals(View.VISIBLE, cup.amazonButton.getVisibility());
        cup.amazonButton.performClick();
        assertEquals("https://www.amazon.in/s?k=Aravali%20Tea%20Cup", shadowOf(cup).getNextStartedActivity().getDataString());
        cup.flipkartButton.performClick();
        assertEquals("https://www.flipkart.com/search?q=Aravali%20Tea%20Cup", shadowOf(cup).getNextStartedActivity().getDataString());
        cup.productCompany.performClick();
        Intent brand = shadowOf(cup).getNextStartedActivity();
        // The brand intent is read but not launched, so only its target class and extra are
        // checked.
        assertEquals(CompanyDescriptionActivity.class.getName(), brand.getComponent().getClassName());
        assertEquals("9", brand.getStringExtra("brand_id"));
    }

    /**
     * A product whose brand has no page toasts on the company line and starts nothing, and a
     * product opened by id alone, not from a search, hides both store buttons.
     */
    @Test
    public void aBrandWithoutPageSaysSoAndStoresHideOutsideASearch() {
        ProductDescriptionActivity chikki = searchedProduct("chikki");
        waitFor(() -> chikki.scrollView.getVisibility() == View.VISIBLE);
        assertEquals("From: Village Sweets", text(chikki, R.id.tv_product_company));
        assertEquals("No information available", text(chikki, R.id.tv_product_info));
        chikki.productCompany.performClick();
        assertEquals("No information available", ShadowToast.getTextOfLatestToast());
        // Null means the click started no activity at all.
        assertNull(shadowOf(chikki).getNextStartedActivity());

        ProductDescriptionActivity listed = launch(ProductDescriptionActivity.class,
                new Intent(home, ProductDescriptionActivity.class).putExtra("product_id", "111"));
        assertEquals(View.GONE, listed.amazonButton.getVisibility());
        assertEquals(View.GONE, listed.flipkartButton.getVisibility());
    }

    /**
     * A 500 gives the server message and a stopped backend gives the no-connection text; in both
     * cases the retry removes the error view at once and then loads the page.
     */
    @Test
    public void detailPagesShowTheirErrorsAndRetry() throws Exception {
        // The port is kept so that a new backend can be started on the same address that the
        // screens keep requesting.
        int port = URI.create(backend.baseUrl()).getPort();
        backend.override(500, "Internal Server Error");
        ProductDescriptionActivity product = launch(ProductDescriptionActivity.class,
                new Intent(home, ProductDescriptionActivity.class).putExtra("product_id", "111"));
        waitFor(() -> product.findViewById(R.id.tv_network_error) != null);
        assertEquals("Something went wrong on our server. Please try again later.", text(product, R.id.tv_network_error));
        backend.override(0, null);
        product.findViewById(R.id.btn_internet_connection_try_again).performClick();
        // The error view is gone right after the click, before the new answer arrives.
        assertNull(product.findViewById(R.id.tv_network_error));
        waitFor(() -> product.scrollView.getVisibility() == View.VISIBLE);
        assertEquals("Ganga Assam Tea", text(product, R.id.tv_product_name));

        backend.stop();
        CompanyDescriptionActivity company = launch(CompanyDescriptionActivity.class,
                new Intent(home, CompanyDescriptionActivity.class).putExtra("brand_id", "2"));
        waitFor(() -> company.findViewById(R.id.tv_network_error) != null);
        assertEquals("No internet connection", text(company, R.id.tv_network_error));
        // The new backend is stored in the field, so the stopBackend step after the test stops
        // this one.
        backend = StubBackend.start(port);
        company.findViewById(R.id.btn_internet_connection_try_again).performClick();
        assertNull(company.findViewById(R.id.tv_network_error));
        waitFor(() -> company.nestedScrollView.getVisibility() == View.VISIBLE);
        assertNotNull(company.showAllProductsBtn);
        assertEquals("Himgiri Dairy", text(company, R.id.tv_product_name));
    }
}
