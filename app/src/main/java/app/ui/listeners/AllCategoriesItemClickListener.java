/*
 * Routes a tapped category search result by its type: sub-cat opens the product list, product
 * opens the product page, and anything else opens the sub-category list. After the launch, the
 * results are cleared and the search view is collapsed, which returns the screen to its plain
 * state.
 */
package app.ui.listeners;

import android.content.Intent;
import android.view.View;
import android.widget.AdapterView;

import in.soltevio.android.R;
import in.soltevio.android.activities.AllCategoriesActivity;
import in.soltevio.android.activities.AllProductsActivity;
import in.soltevio.android.activities.AllSubCategoriesActivity;
import in.soltevio.android.activities.ProductDescriptionActivity;

public class AllCategoriesItemClickListener implements AdapterView.OnItemClickListener {
    public final AllCategoriesActivity activity;

    public AllCategoriesItemClickListener(AllCategoriesActivity activity) {
        this.activity = activity;
    }

    @Override
    public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
        Intent i;
        String title;
        // The switch matches exact strings. Any other type, including an unexpected one, falls to
        // the sub-category branch, and a null type throws NullPointerException.
        switch (activity.searchItems.get(position).type) {
            case "sub-cat":
                // open products page for selected sub-category
                i = new Intent(activity, AllProductsActivity.class);
                // The URL extra is a relative path. For example, id 42 gives
                // getproducts.php?sub_cat_id=42.
                i.putExtra("URL", new StringBuilder("getproducts.php?sub_cat_id=").append(activity.searchItems.get(position).id).toString());
                // The title is built from the resource string, then the result's title, then a
                // closing parenthesis.
                title = new StringBuilder().append(activity.getResources().getString(R.string.title_all_indian_brands)).append(activity.searchItems.get(position).title).append(")").toString();
                i.putExtra("title", title);
                activity.startActivity(i);
                break;
            case "product":
                // open product description page
                i = new Intent(activity, ProductDescriptionActivity.class);
                i.putExtra("product_id", activity.searchItems.get(position).id);
                // fromSearch tells the product page that it was opened from search results.
                i.putExtra("fromSearch", true);
                activity.startActivity(i);
                break;
            default:
                // open sub-categories page
                i = new Intent(activity, AllSubCategoriesActivity.class);
                i.putExtra("cat_id", activity.searchItems.get(position).id);
                title = activity.searchItems.get(position).title;
                i.putExtra("title", title);
                activity.startActivity(i);
                break;
        }
        // startActivity only queues the launch, and every id and title was already read above.
        // That makes it fine to empty the list at this point.
        activity.searchItems.clear();
        activity.searchAdapter.notifyDataSetChanged();
        activity.searchView.setQuery("", false);
        activity.searchView.setIconified(true);
    }
}
