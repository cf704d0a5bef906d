package app.ui.listeners;

import android.view.View;

import in.soltevio.android.activities.AllSubCategoriesActivity;

/**
 * Runs when the sub-category search opens: hides the list and the back button and shows the results panel.
 */
public class SubCategoriesVisibilityListener implements View.OnClickListener {
    public final AllSubCategoriesActivity activity;

    public SubCategoriesVisibilityListener(AllSubCategoriesActivity activity) {
        this.activity = activity;
    }

    @Override
    public void onClick(View v) {
        // The reverse of the screen's own reset method, which shows the list again.
        activity.nestedScrollView.setVisibility(View.GONE);
        activity.backButton.setVisibility(View.GONE);
        activity.searchWrapper.setVisibility(View.VISIBLE);
    }
}
