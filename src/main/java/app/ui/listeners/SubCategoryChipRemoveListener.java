package app.ui.listeners;

import android.view.View;

import in.soltevio.android.activities.AllSubCategoriesActivity;

public class SubCategoryChipRemoveListener implements View.OnClickListener {
    public final AllSubCategoriesActivity activity;
    public final View chipView;

    public SubCategoryChipRemoveListener(AllSubCategoriesActivity activity, View chipView) {
        this.activity = activity;
        this.chipView = chipView;
    }

    @Override
    public void onClick(View view) {
        // The reload from currentUrl is started before the chip leaves the layout, then the chips
        // are refreshed.
        activity.loadResults(activity.currentUrl, false);
        activity.chipLayout.removeView(chipView);
        activity.refreshChips();
    }
}
