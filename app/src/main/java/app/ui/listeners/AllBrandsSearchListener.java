/*
 * Builds a brand search URL from a submitted query and starts the load on the brand screen,
 * showing a searching status while it runs. Submitting empty text instead hides the status views
 * and empties the shown results. Typing alone does nothing, because only a submission reaches this
 * logic.
 */
package app.ui.listeners;

import android.net.Uri;
import android.view.View;

import androidx.appcompat.widget.SearchView;

import in.soltevio.android.R;
import in.soltevio.android.activities.AllBrandsActivity;

import app.utils.AnalyticsTracker;

public class AllBrandsSearchListener implements SearchView.OnQueryTextListener {
    public final AllBrandsActivity activity;

    public AllBrandsSearchListener(AllBrandsActivity activity) {
        this.activity = activity;
    }

    @Override
    public boolean onQueryTextSubmit(String newText) {
        if (!newText.isEmpty()) {
            // A query made only of spaces passes the first check but fails this one. Nothing
            // happens for it: no request is sent, and the status views and old results stay as
            // they are.
            if (!newText.trim().isEmpty()) {
                // Requests tagged Search are cancelled before the new search is started.
                AnalyticsTracker.getInstance(activity).cancelRequests("Search");
                // The query is encoded without trimming, so outer spaces are sent as part of the
                // term. lang is en when the language mode is 0 and hi for any other mode.
                String url = new StringBuilder()
                        .append(activity.config.a("base_url"))
                        .append("getbrandssearchresults.php?search_term=")
                        .append(Uri.encode(newText))
                        .append("&lang=")
                        .append(activity.languagePrefs.getLanguageMode() == 0 ? "en" : "hi")
                        .toString();

                // true marks this load as a search. The retry button on the error view passes
                // false for its page reload.
                activity.loadBrands(url, true);

                activity.progressBar.setVisibility(View.VISIBLE);
                activity.statusLayout.setVisibility(View.VISIBLE);
                activity.statusText.setVisibility(View.VISIBLE);
                activity.statusText.setText(activity.getResources().getString(R.string.searching));
            }
        } else {
            activity.progressBar.setVisibility(View.GONE);
            activity.statusLayout.setVisibility(View.GONE);
            activity.statusText.setVisibility(View.GONE);

            activity.searchItems.clear();
            activity.searchAdapter.notifyDataSetChanged();
        }
        // Returning false leaves the search view's default submit handling in place.
        return false;
    }

    @Override
    public boolean onQueryTextChange(String newText) {
        return false;
    }
}
