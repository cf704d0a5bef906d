package app.ui.listeners;

import android.view.View;

import in.soltevio.android.activities.AllBrandsActivity;

/**
 * Click handler for a brand filter chip; it reloads the current brand list and removes the chip.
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
        activity.loadBrands(activity.currentUrl, false);
        activity.chipContainer.removeView(removableView);
        // Runs after the chip is removed so the views match the container with the chip gone.
        activity.updateViews();
    }
}
