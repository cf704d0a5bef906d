package app.utils;

import android.content.Context;

import com.android.volley.RequestQueue;
import com.android.volley.toolbox.Volley;

/**
 * The app's one Volley request queue.
 */
public class AnalyticsTracker {
    private static AnalyticsTracker instance;

    public final Context context;
    public final RequestQueue requestQueue;

    private AnalyticsTracker(Context context) {
        this.context = context;
        requestQueue = Volley.newRequestQueue(context);
    }

    /**
     * One queue for each application: a new application (a new process) gets a new queue.
     */
    public static synchronized AnalyticsTracker getInstance(Context context) {
        // Only the application context is kept, never an activity, so the single instance does not
        // hold on to a finished screen.
        Context application = context.getApplicationContext();
        // The contexts are compared by identity. When they differ, the old queue is stopped before
        // it is replaced.
        if (instance == null || instance.context != application) {
            if (instance != null) {
                instance.requestQueue.stop();
            }
            instance = new AnalyticsTracker(application);
        }
        return instance;
    }

    public RequestQueue getRequestQueue() {
        return requestQueue;
    }

    /**
     * Cancels the queued requests that carry this tag, such as an earlier search.
     */
    public void cancelRequests(String tag) {
        requestQueue.cancelAll(tag);
    }
}
