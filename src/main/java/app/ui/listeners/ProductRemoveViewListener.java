package app.ui.listeners;

import android.view.View;

import in.soltevio.android.activities.ProductDescriptionActivity;

/**
 * Click handler for a product chip; it resets the product screen and then removes the chip.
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
        // The reset runs before removal, so it still sees the chip attached.
        ProductDescriptionActivity.reset(activity);
        activity.chipContainer.removeView(removableView);
    }
}
