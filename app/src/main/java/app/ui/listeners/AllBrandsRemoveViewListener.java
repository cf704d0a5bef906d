package app.ui.listeners;

import android.view.View;

import in.soltevio.android.activities.AllBrandsActivity;

/**
 * Retry button of the error view: reloads the brand page that failed and removes the error view.
 */
public class AllBrandsRemoveViewListener implements View.OnClickListener {
    public final AllBrandsActivity activity;
    public final View removableView;

    public AllBrandsRemoveViewListener(AllBrandsActivity activity, View removableView) {
        this.activity = activity;
        this.removableView = removableView;
    }

    @Override
    public void onClick(View v) {
        activity.loadBrands(activity.baseUrl + "&page_start=" + activity.pageStart, false);
        activity.contentLayout.removeView(removableView);
        // Runs after the error view is removed, bringing back the views that it hid.
        activity.resetSearch();
    }
}
