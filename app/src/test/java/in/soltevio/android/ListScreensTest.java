/*
 * Walks the list screens as a user reaches them from home in English. Helper food taps through to
 * the Food sub-categories, and helper tea continues to the Tea products; each waits until its list
 * has loaded. The tests cover the grid layout, tap targets, in-screen search, back handling,
 * product cards and their bottom sheet, the logo dialog, paged brand loading, and a Hindi product
 * list. Each screen is taken with next from the activity that started it, so the steps follow the
 * order of a user's taps.
 */
package in.soltevio.android;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.content.Intent;
import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.appcompat.app.AlertDialog;
import androidx.cardview.widget.CardView;
import androidx.recyclerview.widget.GridLayoutManager;

import com.google.android.material.bottomsheet.BottomSheetDialog;

import in.soltevio.android.activities.AllBrandsActivity;
import in.soltevio.android.activities.AllCategoriesActivity;
import in.soltevio.android.activities.AllProductsActivity;
import in.soltevio.android.activities.AllSubCategoriesActivity;
import in.soltevio.android.activities.CompanyDescriptionActivity;
import in.soltevio.android.activities.HomeActivity;
import in.soltevio.android.activities.ProductDescriptionActivity;

import org.junit.Before;
import org.junit.Test;
import org.robolectric.fakes.RoboMenuItem;
import org.robolectric.shadows.ShadowDialog;

/**
 * All categories, sub-categories, products and all brands, reached from home as a user would.
 */
public class ListScreensTest extends AppTestBase {
    private HomeActivity home;

    @Before
    public void openHome() {
        setLanguage(0);
        home = startHome();
    }

    /**
     * Waits for all four Food sub-categories so that later taps find their rows.
     */
    private AllSubCategoriesActivity food() {
        tap(home.categoriesView, 0);
        AllSubCategoriesActivity food = next(home, AllSubCategoriesActivity.class);
        waitFor(() -> food.categories.size() == 4);
        return food;
    }

    /**
     * Builds on food: the first sub-category is Tea, whose list holds three brands.
     */
    private AllProductsActivity tea() {
        AllSubCategoriesActivity food = food();
        tap(food.subCategoriesList, 0);
        AllProductsActivity tea = next(food, AllProductsActivity.class);
        waitFor(() -> tea.brands.size() == 3);
        return tea;
    }

    @Test
    public void allCategoriesFillsTheGridOpensACategoryAndSearches() {
        home.viewAllButton.performClick();
        AllCategoriesActivity all = next(home, AllCategoriesActivity.class);
        waitFor(() -> all.categories.size() == 6);
        // With two columns, position 2 is the first card of the second row, the third category,
        // whose id is 3.
        assertEquals(2, ((GridLayoutManager) all.categoriesList.getLayoutManager()).getSpanCount());
        tap(all.categoriesList, 2);
        Intent electronics = shadowOf(all).getNextStartedActivity();
        assertEquals("3", electronics.getStringExtra("cat_id"));
        assertEquals("Electronics", electronics.getStringExtra("title"));

        search(all.searchView, "audio");
        assertEquals(View.GONE, all.scrollView.getVisibility());
        assertEquals(View.GONE, all.backButton.getVisibility());
        assertEquals(View.VISIBLE, all.searchWrapper.getVisibility());
        waitFor(() -> all.resultsList.getChildCount() == 1);
        // A row of the last search, tapped while the search runs again, is gone and opens nothing.
        search(all.searchView, "audio");
        touch(all.resultsList, 0);
        assertNull(shadowOf(all).getNextStartedActivity());
        // Only after the rerun has refilled searchItems does a click open the sub-category's
        // product list.
        waitFor(() -> all.searchItems.size() == 1);
        all.resultsList.performItemClick(null, 0, 0);
        Intent audio = shadowOf(all).getNextStartedActivity();
        assertEquals(AllProductsActivity.class.getName(), audio.getComponent().getClassName());
        assertEquals("getproducts.php?sub_cat_id=32", audio.getStringExtra("URL"));

        search(all.searchView, "zzz");
        waitFor(() -> all.statusText.getText().toString().equals("No results found"));
        // Back with the search open only closes the search, and the screen keeps running.
        all.onBackPressed();
        assertEquals(View.VISIBLE, all.scrollView.getVisibility());
        assertEquals(View.GONE, all.searchWrapper.getVisibility());
        assertFalse(all.isFinishing());

        // The search view's close button, with the box empty, closes the search too.
        all.searchView.findViewById(androidx.appcompat.R.id.search_button).performClick();
        assertEquals(View.VISIBLE, all.searchWrapper.getVisibility());
        all.searchView.findViewById(androidx.appcompat.R.id.search_close_btn).performClick();
        assertEquals(View.GONE, all.searchWrapper.getVisibility());
        assertEquals(View.VISIBLE, all.backButton.getVisibility());
    }

    @Test
    public void subCategoriesFillUnderTheTitleOpenProductsAndSearch() {
        AllSubCategoriesActivity food = food();
        assertEquals("All products (Food)", food.pageTitle.getText().toString());
        // Position 1 is the second sub-category, Spices with id 12, which opens straight into its
        // product list.
        tap(food.subCategoriesList, 1);
        Intent spices = shadowOf(food).getNextStartedActivity();
        assertEquals("getproducts.php?sub_cat_id=12", spices.getStringExtra("URL"));
        assertEquals("Indian brands (Spices)", spices.getStringExtra("title"));

        search(food.searchView, "ghee");
        // Waits on searchResults, the result data, rather than on laid-out rows, before clicking.
        waitFor(() -> food.searchResults.size() == 1);
        food.resultsList.performItemClick(null, 0, 0);
        assertEquals("142", shadowOf(food).getNextStartedActivity().getStringExtra("product_id"));
    }

    @Test
    public void productsShowAlternatingCardsAndABottomSheetWithStoreSearches() {
        AllProductsActivity tea = tea();
        assertEquals("Indian brands (Tea)", tea.pageTitle.getText().toString());
        waitFor(() -> tea.brandsList.getChildCount() == 3);
        // The first two cards show the alternation: row 0 uses colorPrimary and row 1 uses
        // colorSkin.
        int first = ((CardView) tea.brandsList.getChildAt(0)).getCardBackgroundColor().getDefaultColor();
        int second = ((CardView) tea.brandsList.getChildAt(1)).getCardBackgroundColor().getDefaultColor();
        assertEquals(tea.getResources().getColor(R.color.colorPrimary), first);
        assertEquals(tea.getResources().getColor(R.color.colorSkin), second);

        tap(tea.brandsList, 0);
        BottomSheetDialog sheet = (BottomSheetDialog) ShadowDialog.getLatestDialog();
        assertTrue(sheet.isShowing());
        // Each store button searches for the product name followed by "in" and the sub-category,
        // with spaces encoded as %20, and then dismisses the sheet.
        sheet.findViewById(R.id.btn_amazon).performClick();
        assertEquals("https://www.amazon.in/s?k=Ganga%20Assam%20Tea%20in%20Tea", shadowOf(tea).getNextStartedActivity().getDataString());
        assertFalse(sheet.isShowing());

        tap(tea.brandsList, 1);
        BottomSheetDialog again = (BottomSheetDialog) ShadowDialog.getLatestDialog();
        again.findViewById(R.id.btn_flipkart).performClick();
        assertEquals("https://www.flipkart.com/search?q=Girnar%20Masala%20Tea%20in%20Tea", shadowOf(tea).getNextStartedActivity().getDataString());
        // The third brand's product-info link opens its product page by id (113) instead of a
        // store search.
        tap(tea.brandsList, 2);
        ((BottomSheetDialog) ShadowDialog.getLatestDialog()).findViewById(R.id.tv_show_product_info).performClick();
        assertEquals("113", shadowOf(tea).getNextStartedActivity().getStringExtra("product_id"));

        // Searching from the product list hides its scroll view, and a product result opens with
        // fromSearch set.
        search(tea.searchView, "shawl");
        assertEquals(View.GONE, tea.nestedScrollView.getVisibility());
        waitFor(() -> tea.searchResults.size() == 1);
        tea.resultsList.performItemClick(null, 0, 0);
        Intent shawl = shadowOf(tea).getNextStartedActivity();
        assertEquals("231", shawl.getStringExtra("product_id"));
        assertTrue(shawl.getBooleanExtra("fromSearch", false));
    }

    @Test
    public void tappingALoadedLogoOpensTheLogoDialog() {
        AllProductsActivity tea = tea();
        // The wait covers both the three rows being laid out and the first logo's drawable being
        // set, so the click lands on a loaded logo.
        waitFor(() -> tea.brandsList.getChildCount() == 3
                && ((ImageView) tea.brandsList.getChildAt(0).findViewById(R.id.iv_product_image)).getDrawable() != null);
        tea.brandsList.getChildAt(0).findViewById(R.id.iv_product_image).performClick();
        AlertDialog logo = (AlertDialog) ShadowDialog.getLatestDialog();
        assertEquals("Ganga Assam Tea", ((TextView) logo.findViewById(R.id.tv_product_name)).getText().toString());
    }

    @Test
    public void allBrandsPagesBy15SearchesAndOpensCompanyPages() throws Exception {
        home.onMenuItemClick(new RoboMenuItem(R.id.menu_indian_companies));
        AllBrandsActivity brands = next(home, AllBrandsActivity.class);
        waitFor(() -> brands.brands.size() == 15);
        // pageStart holds the offset of the next page, which is 15 after a first page of fifteen
        // brands.
        assertEquals(15, brands.pageStart);
        waitFor(() -> brands.brandsList.getChildCount() == 15);
        int bottom = brands.scrollView.getChildAt(0).getMeasuredHeight();
        brands.scrollView.scrollTo(0, bottom);
        // Scrolling on at the bottom before the page arrives asks for it once.
        brands.scrollView.scrollBy(0, -1);
        brands.scrollView.scrollTo(0, bottom);
        // Time for a second request, had one been sent, to be answered too.
        Thread.sleep(500);
        waitFor(() -> brands.brands.size() >= 18);
        assertEquals(18, brands.brands.size());
        // The second page added three brands, so 15 + 3 = 18, and pageStart now reads -1.
        assertEquals(-1, brands.pageStart);
        // There were two scrolls to the bottom but only one request for offset 15, so the pending
        // page is not asked for twice.
        assertEquals(1, backend.requests.stream().filter(r -> r.endsWith("page_start=15")).count());

        // Position 17 is the last of the 18 brands and opens its company page with brand id 18.
        tap(brands.brandsList, 17);
        Intent konkan = shadowOf(brands).getNextStartedActivity();
        assertEquals(CompanyDescriptionActivity.class.getName(), konkan.getComponent().getClassName());
        assertEquals("18", konkan.getStringExtra("brand_id"));

        search(brands.searchView, "thar");
        waitFor(() -> brands.resultsList.getChildCount() == 1);
        // As on the all-categories screen, repeating the search leaves the old row to be touched
        // while results reload, and nothing may start from it.
        search(brands.searchView, "thar");
        touch(brands.resultsList, 0);
        assertNull(shadowOf(brands).getNextStartedActivity());
        waitFor(() -> brands.searchItems.size() == 1);
        brands.resultsList.performItemClick(null, 0, 0);
        assertEquals("6", shadowOf(brands).getNextStartedActivity().getStringExtra("brand_id"));
    }

    @Test
    public void aBrandsProductsAndHindiOpenTheProductPageDirectly() {
        // Goes through a company page, whose show-all button opens that brand's own products, two
        // of them.
        home.onMenuItemClick(new RoboMenuItem(R.id.menu_indian_companies));
        AllBrandsActivity brands = next(home, AllBrandsActivity.class);
        waitFor(() -> brands.brands.size() == 15);
        tap(brands.brandsList, 1);
        CompanyDescriptionActivity himgiri = next(brands, CompanyDescriptionActivity.class);
        waitFor(() -> himgiri.nestedScrollView.getVisibility() == View.VISIBLE);
        himgiri.showAllProductsBtn.performClick();
        AllProductsActivity products = next(himgiri, AllProductsActivity.class);
        waitFor(() -> products.brands.size() == 2);
        assertEquals("All products of (Himgiri Dairy)", products.pageTitle.getText().toString());
        // In a brand's product list a tap opens the product page directly, unlike the sub-category
        // product list, where a tap shows the bottom sheet.
        tap(products.brandsList, 0);
        Intent butter = shadowOf(products).getNextStartedActivity();
        assertEquals(ProductDescriptionActivity.class.getName(), butter.getComponent().getClassName());
        assertEquals("141", butter.getStringExtra("product_id"));

        // Mode 1 switches to Hindi. The product list is launched directly with a query URL and a
        // translated title, and the brand names come back translated.
        setLanguage(1);
        AllProductsActivity hindiTea = launch(AllProductsActivity.class,
                new Intent(home, AllProductsActivity.class).putExtra("URL", "getproducts.php?sub_cat_id=11").putExtra("title", "भारतीय ब्रांड (चाय)"));
        waitFor(() -> hindiTea.brands.size() == 3);
        assertEquals("गंगा असम चाय", hindiTea.brands.get(0).name);
        // A tap here also opens the product page directly, with product id 111.
        tap(hindiTea.brandsList, 0);
        assertEquals("111", shadowOf(hindiTea).getNextStartedActivity().getStringExtra("product_id"));
    }
}
