package app.ui.listeners;

import android.view.View;

import in.soltevio.android.activities.AllSubCategoriesActivity;

public class SubCategoryChipRemoveListener implements View.OnClickListener {
    public final AllSubCategoriesActivity activity;
    public final View errorView;

    public SubCategoryChipRemoveListener(AllSubCategoriesActivity activity, View errorView) {
        this.activity = activity;
        this.errorView = errorView;
    }

    @Override
    public void onClick(View view) {
        // The reload from url is started before the error view leaves the layout, then the views
        // that it hid are shown again.
        activity.fetchSubCategories(activity.url, false);
        activity.contentLayout.removeView(errorView);
        activity.showMainView();
    }
}
