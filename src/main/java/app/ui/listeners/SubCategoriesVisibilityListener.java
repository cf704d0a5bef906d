package app.ui.listeners;

import android.view.View;

import in.soltevio.android.activities.AllSubCategoriesActivity;

/**
 * Click handler that closes the sub-category search bar and brings back the search icon.
 */
public class SubCategoriesVisibilityListener implements View.OnClickListener {
    public final AllSubCategoriesActivity activity;

    public SubCategoriesVisibilityListener(AllSubCategoriesActivity activity) {
        this.activity = activity;
    }

    @Override
    public void onClick(View v) {
        // Hides the bar and clear button together; only the icon stays, so the search can be
        // reopened.
        activity.searchLayout.setVisibility(View.GONE);
        activity.clearButton.setVisibility(View.GONE);
        activity.searchIcon.setVisibility(View.VISIBLE);
    }
}
