/*
 * When the product search view closes, this calls the product screen's static restoreMainView.
 * Returning false keeps the search view's default close behaviour.
 */
package app.ui.listeners;

import androidx.appcompat.widget.SearchView;

import in.soltevio.android.activities.AllProductsActivity;

public class AllProductsCloseListener implements SearchView.OnCloseListener {
    public final AllProductsActivity activity;

    public AllProductsCloseListener(AllProductsActivity activity) {
        this.activity = activity;
    }

    @Override
    public boolean onClose() {
        AllProductsActivity.restoreMainView(activity);
        return false;
    }
}
