package app.ui.listeners;

import android.view.View;

import in.soltevio.android.activities.AllCategoriesActivity;

/**
 * Click handler that closes the category search bar and brings back the search icon.
 */
public class AllCategoriesVisibilityListener implements View.OnClickListener {
    public final AllCategoriesActivity activity;

    public AllCategoriesVisibilityListener(AllCategoriesActivity activity) {
        this.activity = activity;
    }

    @Override
    public void onClick(View v) {
        // Hides the search bar and clear button together; only the icon stays, so the search can
        // be reopened.
        activity.searchLayout.setVisibility(View.GONE);
        activity.clearButton.setVisibility(View.GONE);
        activity.searchIcon.setVisibility(View.VISIBLE);
    }
}
