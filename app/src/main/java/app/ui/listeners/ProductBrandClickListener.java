/*
 * Opens the company page for a product's brand when it is tapped. If the product has no brand id,
 * it shows a short "no information" toast instead.
 */
package app.ui.listeners;

import android.content.Intent;
import android.util.Log;
import android.view.View;
import android.widget.Toast;

import in.soltevio.android.R;
import in.soltevio.android.activities.CompanyDescriptionActivity;
import in.soltevio.android.activities.ProductDescriptionActivity;

import org.json.JSONObject;

public class ProductBrandClickListener implements View.OnClickListener {
    public final ProductDescriptionActivity activity;
    public final JSONObject item;

    public ProductBrandClickListener(ProductDescriptionActivity activity, JSONObject item) {
        this.activity = activity;
        this.item = item;
    }

    @Override
    public void onClick(View v) {
        try {
            // JSONObject.getString returns the text "null" for a JSON null. That comparison is how
            // a product without a brand is detected.
            if (item.getString("brand_id").equals("null")) {
                Toast.makeText(activity, activity.getResources().getString(R.string.msg_no_info_available), Toast.LENGTH_SHORT).show();
            } else {
                Intent i = new Intent(activity, CompanyDescriptionActivity.class);
                i.putExtra("brand_id", item.getString("brand_id"));
                activity.startActivity(i);
            }
        } catch (Exception e) {
            Log.d("Exception", e.toString());
        }
    }
}
