package app.ui.listeners;

import android.view.View;

import in.soltevio.android.activities.AllProductsActivity;

/**
 * Click handler that closes the product search bar and brings back the search icon.
 */
public class AllProductsVisibilityListener implements View.OnClickListener {
    public final AllProductsActivity activity;

    public AllProductsVisibilityListener(AllProductsActivity activity) {
        this.activity = activity;
    }

    @Override
    public void onClick(View v) {
        // Hides the bar and clear button together; only the icon stays, so the search can be
        // reopened.
        activity.searchLayout.setVisibility(View.GONE);
        activity.clearButton.setVisibility(View.GONE);
        activity.searchIcon.setVisibility(View.VISIBLE);
    }
}
