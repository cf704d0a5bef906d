/*
 * When the category search view closes, this hands off to the category screen's static
 * closeSearch. Returning false lets the search view's default close still run.
 */
package app.ui.listeners;

import androidx.appcompat.widget.SearchView;

import in.soltevio.android.activities.AllCategoriesActivity;

public class AllCategoriesCloseListener implements SearchView.OnCloseListener {
    public final AllCategoriesActivity activity;

    public AllCategoriesCloseListener(AllCategoriesActivity activity) {
        this.activity = activity;
    }

    @Override
    public boolean onClose() {
        AllCategoriesActivity.closeSearch(activity);
        return false;
    }
}
