package app.ui.listeners;

import android.view.View;

import in.soltevio.android.activities.AllCategoriesActivity;

/**
 * Click handler for a category filter chip; it reloads the current list and removes the chip.
 */
public class AllCategoriesRemoveViewListener implements View.OnClickListener {
    public final AllCategoriesActivity activity;
    public final View removableView;

    public AllCategoriesRemoveViewListener(AllCategoriesActivity activity, View removableView) {
        this.activity = activity;
        this.removableView = removableView;
    }

    @Override
    public void onClick(View v) {
        // The reload uses currentUrl, so the filter in use before the click is kept.
        activity.loadCategories(activity.currentUrl, false);
        activity.chipContainer.removeView(removableView);
        // Runs after removal so the views match the chips that are left.
        activity.updateViews();
    }
}
