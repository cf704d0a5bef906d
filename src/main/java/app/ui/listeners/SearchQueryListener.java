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
    public boolean a(String query) {
        // An all-space query passes this check but trims to empty, so it neither searches nor
        // clears the old results.
        if (!query.isEmpty()) {
            query = query.trim();
            if (!query.isEmpty()) {
                AnalyticsTracker.getInstance(activity).logEvent("Search");
                activity.searchResultsLayout.setVisibility(View.VISIBLE);
                activity.searchResultsList.setVisibility(View.VISIBLE);
                activity.searchStatusText.setVisibility(View.VISIBLE);
                activity.searchStatusText.setText(activity.getResources().getString(R.string.searching));
                // Language index 0 maps to "en" and any other value to "hi"; the query is
                // URI-encoded so spaces and ampersands stay in one parameter.
                activity.loadResults(activity.config.getString("base_url") + "getsearchresults.php?search_term=" + Uri.encode(query) + "&lang=" + (activity.languagePreference.getLanguage() == 0 ? "en" : "hi"), true);
            }
        } else {
            activity.searchResultsLayout.setVisibility(View.GONE);
            activity.searchResultsList.setVisibility(View.GONE);
            activity.searchStatusText.setVisibility(View.GONE);
            activity.searchResults.clear();
            activity.searchAdapter.notifyDataSetChanged();
        }
        // False leaves the default submit behaviour in place.
        return false;
    }

    @Override
    public boolean b(String newText) {
        return false;
    }
}
