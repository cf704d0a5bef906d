/*
 * When the search view closes, restores the activity's main view through the static
 * restoreMainView and returns false, which lets the SearchView carry out its default close
 * handling.
 */
package app.ui.listeners;

import androidx.appcompat.widget.SearchView;

import in.soltevio.android.activities.AllSubCategoriesActivity;

public class SearchCloseListener implements SearchView.OnCloseListener {
    public final AllSubCategoriesActivity activity;

    public SearchCloseListener(AllSubCategoriesActivity activity) {
        this.activity = activity;
    }

    @Override
    public boolean onClose() {
        AllSubCategoriesActivity.restoreMainView(activity);
        return false;
    }
}
