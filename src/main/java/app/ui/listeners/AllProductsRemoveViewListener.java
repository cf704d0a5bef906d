package app.ui.listeners;

import android.view.View;

import in.soltevio.android.activities.AllProductsActivity;

/**
 * Click handler for a product filter chip; it reloads the current list and removes the chip.
 */
public class AllProductsRemoveViewListener implements View.OnClickListener {
    public final AllProductsActivity activity;
    public final View removableView;

    public AllProductsRemoveViewListener(AllProductsActivity activity, View removableView) {
        this.activity = activity;
        this.removableView = removableView;
    }

    @Override
    public void onClick(View v) {
        // Reloads from currentUrl, then removes the chip and refreshes the views to match.
        activity.loadProducts(activity.currentUrl, false);
        activity.chipContainer.removeView(removableView);
        activity.updateViews();
    }
}
