/*
 * Exercises home in English against the stub backend: the tagline, the category strip, and the
 * per-category sections built into dynamicHolder. It also covers the intents that taps on these
 * start, the strip's view-all arrow as the strip scrolls, the search box with its results and
 * status line, and back-press handling. Each test starts from a fresh home opened in @Before.
 * Helpers row and opened pick a section's list and tap a position in it.
 */
package in.soltevio.android;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.content.Intent;
import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.recyclerview.widget.RecyclerView;

import app.models.CategoryItem;

import in.soltevio.android.activities.AllCategoriesActivity;
import in.soltevio.android.activities.AllProductsActivity;
import in.soltevio.android.activities.AllSubCategoriesActivity;
import in.soltevio.android.activities.HomeActivity;

import org.junit.Before;
import org.junit.Test;
import org.robolectric.shadows.ShadowLooper;
import org.robolectric.shadows.ShadowToast;

import java.util.concurrent.TimeUnit;

public class HomeTest extends AppTestBase {
    private HomeActivity home;

    @Before
    public void openHome() {
        setLanguage(0);
        home = startHome();
    }

    /**
     * Section i is the i-th child of dynamicHolder, and its horizontal list holds that section's
     * cards.
     */
    private static RecyclerView row(HomeActivity home, int section) {
        return home.dynamicHolder.getChildAt(section).findViewById(R.id.rv_dynamic_categories);
    }

    private Intent opened(RecyclerView list, int position) {
        tap(list, position);
        return shadowOf(home).getNextStartedActivity();
    }

    @Test
    public void homeShowsTaglineStripAndSectionsEachEndingInViewAll() {
        assertEquals("Be Indian, buy Indian", home.tagline.getText().toString());
        // There are seven strip entries but only six sections, because position 6 is the strip's
        // view-all entry, which opens all categories further down.
        assertEquals(7, home.categories.size());
        assertEquals("Food", home.categories.get(0).name);
        assertEquals(6, ((CategoryItem) home.categories.get(6)).type);
        assertEquals(6, home.dynamicHolder.getChildCount());
        TextView firstTitle = home.dynamicHolder.getChildAt(0).findViewById(R.id.tv_item_title);
        assertEquals("Food", firstTitle.getText().toString());
        RecyclerView food = row(home, 0);
        // The Food section holds its four sub-categories plus a trailing view-all card at position
        // 4, so its adapter counts five.
        assertEquals(5, food.getAdapter().getItemCount());
        assertEquals(7, food.getAdapter().getItemViewType(4));
    }

    @Test
    public void tapsOpenSubCategoriesProductsAndViewAlls() {
        Intent category = opened(home.categoriesView, 1);
        assertEquals(AllSubCategoriesActivity.class.getName(), category.getComponent().getClassName());
        // Strip position 1 is the second category, so its id is 2 and its name is passed on as the
        // next screen's title.
        assertEquals("2", category.getStringExtra("cat_id"));
        assertEquals("Clothing", category.getStringExtra("title"));

        // A sub-category card skips the sub-category screen and opens the product list with a
        // ready query URL.
        Intent subCategory = opened(row(home, 0), 0);
        assertEquals(AllProductsActivity.class.getName(), subCategory.getComponent().getClassName());
        assertEquals("getproducts.php?sub_cat_id=11", subCategory.getStringExtra("URL"));
        assertEquals("Indian brands (Tea)", subCategory.getStringExtra("title"));

        Intent stripViewAll = opened(home.categoriesView, 6);
        assertEquals(AllCategoriesActivity.class.getName(), stripViewAll.getComponent().getClassName());
        home.viewAllButton.performClick();
        assertEquals(AllCategoriesActivity.class.getName(), shadowOf(home).getNextStartedActivity().getComponent().getClassName());

        // In the second section, Clothing, position 3 is the trailing view-all card, and it opens
        // category 2.
        Intent sectionViewAll = opened(row(home, 1), 3);
        assertEquals("2", sectionViewAll.getStringExtra("cat_id"));
        assertEquals("Clothing", sectionViewAll.getStringExtra("title"));
        // The third section's arrow opens category 3, so section i maps to category id i + 1 in
        // this data.
        ImageView sectionArrow = home.dynamicHolder.getChildAt(2).findViewById(R.id.iv_show_all_general);
        sectionArrow.performClick();
        assertEquals("3", shadowOf(home).getNextStartedActivity().getStringExtra("cat_id"));
    }

    @Test
    public void viewAllArrowHidesOnceTheStripsLastCardIsInViewAndTheHeadingStaysClear() {
        waitFor(() -> home.categoriesView.getChildCount() > 0);
        assertEquals(View.VISIBLE, home.viewAllButton.getVisibility());
        // Bringing the last entry, position 6, into view is what hides the arrow; scrolling back
        // to position 0 shows it again.
        home.categoriesView.scrollToPosition(6);
        waitFor(() -> home.viewAllButton.getVisibility() == View.GONE);
        assertTrue(!home.viewAllVisible);
        // The strip stays below the "Categories" heading without the arrow.
        waitFor(() -> !home.categoriesView.isLayoutRequested());
        // The wait just above lets the relayout that follows the arrow hiding finish, so getTop
        // reads the final position.
        assertTrue(home.categoriesView.getTop() >= home.findViewById(R.id.tv_title_categories).getBottom());
        home.categoriesView.scrollToPosition(0);
        waitFor(() -> home.viewAllButton.getVisibility() == View.VISIBLE);
    }

    @Test
    public void searchSendsTheQueryShowsResultsOrNoneAndClearsOnAnEmptyBox() {
        // Focus alone, before any text is typed, opens the search panel and hides the strip.
        home.searchBox.requestFocus();
        assertEquals(View.VISIBLE, home.searchWrapper.getVisibility());
        assertEquals(View.GONE, home.categoriesView.getVisibility());

        home.searchBox.setText("tea cup");
        waitFor(() -> home.searchItems.size() == 1);
        // The query reaches the backend URL-encoded, with the space sent as %20, together with
        // lang=en from language mode 0.
        assertTrue(backend.requests.stream().anyMatch(r -> r.contains("search_term=tea%20cup&lang=en")));
        assertEquals("Aravali Tea Cup", home.searchResults.getAdapter().getItem(0).toString());
        assertEquals(View.GONE, home.statusLayout.getVisibility());

        // A query with no match empties the results and shows the status layout with the
        // no-results text.
        home.searchBox.setText("zzz");
        waitFor(() -> home.searchStatus.getText().toString().equals("No results found"));
        assertEquals(0, home.searchItems.size());
        assertEquals(View.VISIBLE, home.statusLayout.getVisibility());

        // Clearing the box hides the status line straight away, without waiting for a request.
        home.searchBox.setText("");
        assertEquals(View.GONE, home.statusLayout.getVisibility());
    }

    @Test
    public void tappingAResultOpensTheScreenItsTypeNames() {
        home.searchBox.requestFocus();
        home.searchBox.setText("cup");
        waitFor(() -> home.searchItems.size() == 1);
        // Results route by their type. A product opens with fromSearch set and closes the search
        // panel, a category opens its sub-categories, and a sub-category opens its product list
        // URL.
        home.searchResults.performItemClick(null, 0, 0);
        Intent product = shadowOf(home).getNextStartedActivity();
        assertEquals("113", product.getStringExtra("product_id"));
        assertTrue(product.getBooleanExtra("fromSearch", false));
        assertEquals(View.GONE, home.searchWrapper.getVisibility());

        home.searchBox.requestFocus();
        home.searchBox.setText("food");
        waitFor(() -> home.searchItems.size() == 1);
        home.searchResults.performItemClick(null, 0, 0);
        Intent category = shadowOf(home).getNextStartedActivity();
        assertEquals(AllSubCategoriesActivity.class.getName(), category.getComponent().getClassName());
        assertEquals("Food", category.getStringExtra("title"));

        home.searchBox.requestFocus();
        home.searchBox.setText("spices");
        waitFor(() -> home.searchItems.size() == 1);
        home.searchResults.performItemClick(null, 0, 0);
        Intent subCategory = shadowOf(home).getNextStartedActivity();
        assertEquals("getproducts.php?sub_cat_id=12", subCategory.getStringExtra("URL"));
        assertEquals("Indian brands (Spices)", subCategory.getStringExtra("title"));
    }

    @Test
    public void backClosesTheSearchFirstAndASecondBackWithinTwoSecondsLeaves() {
        home.searchBox.requestFocus();
        // The first back only closes the search panel and restores the strip.
        home.onBackPressed();
        assertEquals(View.GONE, home.searchWrapper.getVisibility());
        assertEquals(View.VISIBLE, home.categoriesView.getVisibility());

        home.onBackPressed();
        assertEquals("Please click BACK again to exit", ShadowToast.getTextOfLatestToast());
        assertTrue(!home.isFinishing());
        // Idling three seconds lets the two-second window run out, so the next back only shows the
        // toast again. The back right after it falls inside the new window and finishes the
        // screen.
        ShadowLooper.idleMainLooper(3, TimeUnit.SECONDS);
        home.onBackPressed();
        assertTrue(!home.isFinishing());
        home.onBackPressed();
        assertTrue(home.isFinishing());
    }
}
