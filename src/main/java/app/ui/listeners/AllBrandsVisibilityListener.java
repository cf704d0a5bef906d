package app.ui.listeners;

import android.view.View;

import in.soltevio.android.activities.AllBrandsActivity;

/**
 * Click handler that closes the brand search bar and brings back the search icon.
 */
public class AllBrandsVisibilityListener implements View.OnClickListener {
    public final AllBrandsActivity activity;

    public AllBrandsVisibilityListener(AllBrandsActivity activity) {
        this.activity = activity;
    }

    @Override
    public void onClick(View v) {
        // Hides the search bar and clear button together so the clear button never shows without
        // the bar.
        activity.searchLayout.setVisibility(View.GONE);
        activity.clearButton.setVisibility(View.GONE);
        activity.searchIcon.setVisibility(View.VISIBLE);
    }
}
