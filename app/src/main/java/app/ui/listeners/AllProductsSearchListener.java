/*
 * Turns a submitted product search into a URL from the remote config's base_url and the chosen
 * language. It shows the searching status and fetches the results on the product screen. Empty
 * submitted text hides the status views and clears the results. Changes to the text alone do
 * nothing.
 */
package app.ui.listeners;

import android.net.Uri;
import android.view.View;

import androidx.appcompat.widget.SearchView;

import in.soltevio.android.R;
import in.soltevio.android.activities.AllProductsActivity;

import app.utils.AnalyticsTracker;

public class AllProductsSearchListener implements SearchView.OnQueryTextListener {
    public final AllProductsActivity activity;

    public AllProductsSearchListener(AllProductsActivity activity) {
        this.activity = activity;
    }

    @Override
    public boolean onQueryTextSubmit(String newText) {
        if (!newText.isEmpty()) {
            // After trimming, a query of only spaces fails the next check and sends no request. A
            // query such as " rice " is sent as rice.
            newText = newText.trim();
            if (!newText.isEmpty()) {
                // Requests tagged Search are cancelled before this search is shown and fetched.
                AnalyticsTracker.getInstance(activity).cancelRequests("Search");
                // show layout
                activity.progressBar.setVisibility(View.VISIBLE);
                activity.statusLayout.setVisibility(View.VISIBLE);
                activity.statusText.setVisibility(View.VISIBLE);
                activity.statusText.setText(activity.getResources().getString(R.string.searching));

                // The language mode maps 0 to en and any other value to hi.
                String url = new StringBuilder()
                        .append(activity.remoteConfig.a("base_url"))
                        .append("getsearchresults.php?search_term=")
                        .append(Uri.encode(newText))
                        .append("&lang=")
                        .append(activity.languageManager.getLanguageMode() == 0 ? "en" : "hi")
                        .toString();

                // true marks a search fetch. The retry button refetches url with false.
                activity.fetchProducts(url, true);
            }
        } else {
            activity.progressBar.setVisibility(View.GONE);
            activity.statusLayout.setVisibility(View.GONE);
            activity.statusText.setVisibility(View.GONE);

            // Clearing the list and then notifying the adapter keeps the shown results in step
            // with searchResults.
            activity.searchResults.clear();
            activity.searchAdapter.notifyDataSetChanged();
        }
        return false;
    }

    @Override
    public boolean onQueryTextChange(String newText) {
        return false;
    }
}
