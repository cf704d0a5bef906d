/*
 * Opens the company description page for a tapped brand search result, passing the result's id as
 * brand_id. It then empties the result list and collapses the search view.
 */
package app.ui.listeners;

import android.content.Intent;
import android.view.View;
import android.widget.AdapterView;

import in.soltevio.android.activities.AllBrandsActivity;
import in.soltevio.android.activities.CompanyDescriptionActivity;

public class AllBrandsItemClickListener implements AdapterView.OnItemClickListener {
    public final AllBrandsActivity activity;

    public AllBrandsItemClickListener(AllBrandsActivity activity) {
        this.activity = activity;
    }

    @Override
    public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
        Intent i = new Intent(activity, CompanyDescriptionActivity.class);
        // The position must still be valid in activity.searchItems, so the id is read before the list
        // is cleared below.
        i.putExtra("brand_id", activity.searchItems.get(position).id);
        activity.startActivity(i);

        // The list is cleared and the adapter is notified together, so the shown rows match
        // searchItems. Setting an empty query and calling setIconified(true) then fold the search
        // field back into its icon.
        activity.searchItems.clear();
        activity.searchAdapter.notifyDataSetChanged();
        activity.searchView.setQuery("", false);
        activity.searchView.setIconified(true);
    }
}
