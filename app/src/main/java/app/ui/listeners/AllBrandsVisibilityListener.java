package app.ui.listeners;

import android.view.View;

import in.soltevio.android.activities.AllBrandsActivity;

/**
 * Runs when the brand search opens: hides the list and the back button and shows the results panel.
 */
public class AllBrandsVisibilityListener implements View.OnClickListener {
    public final AllBrandsActivity activity;

    public AllBrandsVisibilityListener(AllBrandsActivity activity) {
        this.activity = activity;
    }

    @Override
    public void onClick(View v) {
        // The reverse of the screen's own reset method, which shows the list again.
        activity.scrollView.setVisibility(View.GONE);
        activity.backButton.setVisibility(View.GONE);
        activity.searchWrapper.setVisibility(View.VISIBLE);
    }
}
