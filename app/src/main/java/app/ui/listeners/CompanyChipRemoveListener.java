package app.ui.listeners;

import android.view.View;

import in.soltevio.android.activities.CompanyDescriptionActivity;

public class CompanyChipRemoveListener implements View.OnClickListener {
    public final CompanyDescriptionActivity activity;
    public final View errorView;

    public CompanyChipRemoveListener(CompanyDescriptionActivity activity, View errorView) {
        this.activity = activity;
        this.errorView = errorView;
    }

    @Override
    public void onClick(View view) {
        // The reload starts before the error view is detached from the content layout.
        CompanyDescriptionActivity.reload(activity);
        activity.contentLayout.removeView(errorView);
    }
}
