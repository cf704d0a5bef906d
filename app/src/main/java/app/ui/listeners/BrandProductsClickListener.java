/*
 * Opens AllProductsActivity for one brand when a view is clicked, reading the brand's id and name
 * from a JSON object. The id becomes part of the relative URL extra, and the name is put in
 * brackets after the localized all_products_of string. For example, id 12 and name Tea give
 * getbrandproducts.php?brand_id=12 and a title ending in (Tea).
 */
package app.ui.listeners;

import android.content.Intent;
import android.util.Log;
import android.view.View;

import in.soltevio.android.R;
import in.soltevio.android.activities.AllProductsActivity;
import in.soltevio.android.activities.CompanyDescriptionActivity;

import org.json.JSONObject;

public class BrandProductsClickListener implements View.OnClickListener {

    public final CompanyDescriptionActivity activity;
    public final JSONObject brand;

    public BrandProductsClickListener(CompanyDescriptionActivity activity, JSONObject brand) {
        this.activity = activity;
        this.brand = brand;
    }

    @Override
    public void onClick(View v) {
        try {
            Intent intent = new Intent(activity, AllProductsActivity.class);
            intent.putExtra("URL", "getbrandproducts.php?brand_id=" + brand.getString("id"));
            intent.putExtra("title", activity.getResources().getString(R.string.all_products_of) + " (" + brand.getString("name") + ")");
            intent.putExtra("isSpecificProduct", false);
            activity.startActivity(intent);
        } catch (Exception e) {
            Log.d("Exception", e.toString());
        }
    }
}
