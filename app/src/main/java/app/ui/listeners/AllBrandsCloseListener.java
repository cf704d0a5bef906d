/*
 * When the brand search view closes, this hands off to the brand screen's static closeSearch.
 * Returning false lets the search view finish its own default close.
 */
package app.ui.listeners;

import androidx.appcompat.widget.SearchView;

import in.soltevio.android.activities.AllBrandsActivity;

public class AllBrandsCloseListener implements SearchView.OnCloseListener {
    public final AllBrandsActivity activity;

    public AllBrandsCloseListener(AllBrandsActivity activity) {
        this.activity = activity;
    }

    @Override
    public boolean onClose() {
        AllBrandsActivity.closeSearch(activity);
        return false;
    }
}
