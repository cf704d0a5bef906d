/*
 * Runs a search when a query is submitted from the SearchView. A non-blank query calls
 * cancelRequests("Search"), shows the searching status and asks the activity to fetch results,
 * while an empty query hides the status and clears the results shown. Both callbacks return false,
 * so SearchView keeps its default handling.
 */
package app.ui.listeners;

import android.net.Uri;
import android.view.View;

import androidx.appcompat.widget.SearchView;

import in.soltevio.android.R;
import in.soltevio.android.activities.AllSubCategoriesActivity;

import app.utils.AnalyticsTracker;

public class SearchQueryListener implements SearchView.OnQueryTextListener {

    public final AllSubCategoriesActivity activity;

    public SearchQueryListener(AllSubCategoriesActivity activity) {
        this.activity = activity;
    }

    @Override
    public boolean onQueryTextSubmit(String query) {
        // A query of only spaces is not empty, so it passes the first check, becomes empty after
        // trim, fails the second check and changes nothing.
        if (!query.isEmpty()) {
            query = query.trim();
            if (!query.isEmpty()) {
                AnalyticsTracker.getInstance(activity).cancelRequests("Search");
                activity.statusLayout.setVisibility(View.VISIBLE);
                activity.progressBar.setVisibility(View.VISIBLE);
                activity.statusText.setVisibility(View.VISIBLE);
                activity.statusText.setText(activity.getResources().getString(R.string.searching));
                // The trimmed query is URI-encoded, and lang is en for language mode 0 and hi for
                // any other mode; for example, "red tea" gives search_term=red%20tea.
                activity.fetchSubCategories(activity.remoteConfig.a("base_url") + "getsearchresults.php?search_term=" + Uri.encode(query) + "&lang=" + (activity.languageManager.getLanguageMode() == 0 ? "en" : "hi"), true);
            }
        } else {
            activity.statusLayout.setVisibility(View.GONE);
            activity.progressBar.setVisibility(View.GONE);
            activity.statusText.setVisibility(View.GONE);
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
