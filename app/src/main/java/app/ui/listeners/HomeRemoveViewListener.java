/*
 * Retry action for the home screen's error view. It reloads the home content from baseUrl with
 * false, then removes the error view from homeRoot.
 */
package app.ui.listeners;

import android.view.View;

import in.soltevio.android.activities.HomeActivity;

public class HomeRemoveViewListener implements View.OnClickListener {
    public final HomeActivity activity;
    public final View removableView;

    public HomeRemoveViewListener(HomeActivity activity, View removableView) {
        this.activity = activity;
        this.removableView = removableView;
    }

    @Override
    public void onClick(View v) {
        // The reload starts before the error view is taken out of homeRoot.
        activity.loadContent(false, activity.baseUrl);
        activity.homeRoot.removeView(removableView);
    }
}
