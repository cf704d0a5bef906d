package app.ui.listeners;

import android.view.View;

import in.soltevio.android.activities.ProductDescriptionActivity;

/**
 * Retry button of the error view: reloads the product and then removes the error view.
 */
public class ProductRemoveViewListener implements View.OnClickListener {
    public final ProductDescriptionActivity activity;
    public final View removableView;

    public ProductRemoveViewListener(ProductDescriptionActivity activity, View removableView) {
        this.activity = activity;
        this.removableView = removableView;
    }

    @Override
    public void onClick(View v) {
        // The reload starts before the error view is removed.
        ProductDescriptionActivity.retryLoad(activity);
        activity.containerLayout.removeView(removableView);
    }
}
