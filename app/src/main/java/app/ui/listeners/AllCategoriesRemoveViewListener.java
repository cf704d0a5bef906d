package app.ui.listeners;

import android.view.View;

import in.soltevio.android.activities.AllCategoriesActivity;

/**
 * Retry button of the error view: reloads the categories and removes the error view.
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
        // The reload uses baseUrl, the list that failed to load.
        activity.loadCategories(activity.baseUrl, false);
        activity.contentLayout.removeView(removableView);
        // Runs after removal, bringing back the views that the error view hid.
        activity.resetSearch();
    }
}
