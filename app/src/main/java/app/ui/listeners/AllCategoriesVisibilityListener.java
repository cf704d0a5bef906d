package app.ui.listeners;

import android.view.View;

import in.soltevio.android.activities.AllCategoriesActivity;

/**
 * Runs when the category search opens: hides the list and the back button and shows the results panel.
 */
public class AllCategoriesVisibilityListener implements View.OnClickListener {
    public final AllCategoriesActivity activity;

    public AllCategoriesVisibilityListener(AllCategoriesActivity activity) {
        this.activity = activity;
    }

    @Override
    public void onClick(View v) {
        // The reverse of the screen's own reset method, which shows the list again.
        activity.scrollView.setVisibility(View.GONE);
        activity.backButton.setVisibility(View.GONE);
        activity.searchWrapper.setVisibility(View.VISIBLE);
    }
}
