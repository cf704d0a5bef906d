package app.ui.listeners;

import android.view.View;

import in.soltevio.android.activities.AllProductsActivity;

/**
 * Retry button of the error view: reloads the list and removes the error view.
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
        // Reloads from url, then removes the error view and brings back the views that it hid.
        activity.fetchProducts(activity.url, false);
        activity.contentLayout.removeView(removableView);
        activity.showMainView();
    }
}
