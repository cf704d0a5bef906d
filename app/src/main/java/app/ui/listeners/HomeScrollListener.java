/*
 * Shows or hides the home screen's scroll button on every scroll event. It compares the last fully
 * visible position with the size of the given list and copies the result into the activity's
 * viewAllVisible.
 */
package app.ui.listeners;

import android.view.View;
import android.widget.ImageView;

import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import in.soltevio.android.activities.HomeActivity;

import java.util.ArrayList;

public class HomeScrollListener extends RecyclerView.OnScrollListener {
    public final HomeActivity activity;
    /**
     * This must be the same list the adapter shows, or the index comparison points at the wrong
     * row.
     */
    public final ArrayList items;
    public final ImageView scrollButton;

    public HomeScrollListener(HomeActivity activity, ArrayList items, ImageView scrollButton) {
        this.activity = activity;
        this.items = items;
        this.scrollButton = scrollButton;
    }

    @Override
    public void onScrolled(RecyclerView recyclerView, int dx, int dy) {
        // This assumes a LinearLayoutManager; any other layout manager makes the cast throw.
        LinearLayoutManager layoutManager = (LinearLayoutManager) recyclerView.getLayoutManager();
        // hide the scroll button once the last item has been reached
        if (layoutManager.findLastCompletelyVisibleItemPosition() == items.size() - 1) {
            scrollButton.setVisibility(View.GONE);
            activity.viewAllVisible = false;
        } else {
            activity.viewAllVisible = true;
            scrollButton.setVisibility(View.VISIBLE);
        }
    }
}
