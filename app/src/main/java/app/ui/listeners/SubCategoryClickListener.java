/*
 * Opens the sub-category list for a category item on the home screen, passing the item's id and
 * name. Any JSON error is logged and nothing opens.
 */
package app.ui.listeners;

import android.content.Intent;
import android.util.Log;
import android.view.View;

import in.soltevio.android.activities.AllSubCategoriesActivity;
import in.soltevio.android.activities.HomeActivity;

import org.json.JSONObject;

public class SubCategoryClickListener implements View.OnClickListener {
    public final HomeActivity activity;
    public final JSONObject item;

    public SubCategoryClickListener(HomeActivity activity, JSONObject item) {
        this.activity = activity;
        this.item = item;
    }

    @Override
    public void onClick(View v) {
        try {
            Intent i = new Intent(activity, AllSubCategoriesActivity.class);
            i.putExtra("cat_id", item.getString("id")); // passing category id to sub-category
            // The category name becomes the title of the sub-category screen.
            i.putExtra("title", item.getString("name"));
            activity.startActivity(i);
        } catch (Exception e) {
            Log.d("Exception", e.toString());
        }
    }
}
