package in.soltevio.android;

import static org.junit.Assert.fail;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.ContentProvider;
import android.content.Context;
import android.content.Intent;
import android.content.pm.PackageInfo;
import android.content.pm.PackageManager;
import android.content.pm.ProviderInfo;
import android.os.Looper;
import android.os.SystemClock;
import android.view.MotionEvent;
import android.view.View;
import android.widget.ListView;

import androidx.appcompat.widget.SearchView;
import androidx.recyclerview.widget.RecyclerView;

import app.utils.LanguagePrefs;


import backend.StubBackend;

import c.e.b.s.RemoteConfigServer;

import in.soltevio.android.activities.HomeActivity;
import in.soltevio.android.activities.MainActivity;

import org.junit.After;
import org.junit.Before;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ActivityController;

import java.time.Duration;
import java.util.function.BooleanSupplier;

/**
 * Starts the stub backend for each test and points Remote Config's server at it.
 */
@RunWith(RobolectricTestRunner.class)
public abstract class AppTestBase {
    /**
     * A new stub is started for each test. Tests that restart it replace this field.
     */
    protected StubBackend backend;

    @Before
    public void startBackend() throws Exception {
        // The providers are installed before any activity starts and needs them.
        installProviders();
        // Port 0 lets the stub pick a port. Tests read it back from baseUrl() to restart the stub
        // on the same URL.
        backend = StubBackend.start(0);
        // Clears values such as app_version and force_update that an earlier test set.
        RemoteConfigServer.clear();
        // Set after clear(), which would otherwise remove it.
        RemoteConfigServer.set("base_url", backend.baseUrl());
    }

    @After
    public void stopBackend() {
        backend.stop();
    }

    /**
     * Creates the manifest's content providers, as Android does when the app's process starts;
     * Robolectric leaves that out.
     */
    @SuppressWarnings("unchecked")
    public static void installProviders() throws Exception {
        Context context = RuntimeEnvironment.getApplication();
        PackageInfo info = context.getPackageManager()
                .getPackageInfo(context.getPackageName(), PackageManager.GET_PROVIDERS);
        for (ProviderInfo provider : info.providers) {
            Robolectric.setupContentProvider((Class<ContentProvider>) Class.forName(provider.name), provider.authority);
        }
    }

    /** Stores the language choice as the language dialog does: 0 English, 1 Hindi. */
    public static void setLanguage(int mode) {
        new LanguagePrefs(RuntimeEnvironment.getApplication()).setLanguageMode(mode);
    }

    /** Starts the app from its launcher screen and returns home once its content has arrived. */
    public static HomeActivity startHome() {
        // setup() takes MainActivity through create, start and resume.
        MainActivity main = Robolectric.buildActivity(MainActivity.class).setup().get();
        // MainActivity starts home only after some background work, so the looper runs until it
        // has started something.
        waitFor(() -> shadowOf(main).peekNextStartedActivity() != null);
        HomeActivity home = next(main, HomeActivity.class);
        // homeRoot becomes visible only once the content has arrived.
        waitFor(() -> home.homeRoot.getVisibility() == View.VISIBLE);
        return home;
    }

    /** Opens a screen's search from its search icon and submits query. */
    public static void search(SearchView searchView, String query) {
        // The SearchView starts collapsed, and submitting with true fires its query listener.
        searchView.findViewById(androidx.appcompat.R.id.search_button).performClick();
        searchView.setQuery(query, true);
    }

    /** Taps the card at position of list, once it is laid out. */
    public static void tap(RecyclerView list, int position) {
        // No view holder exists for a position until it has been scrolled to and laid out.
        list.scrollToPosition(position);
        waitFor(() -> list.findViewHolderForAdapterPosition(position) != null);
        list.findViewHolderForAdapterPosition(position).itemView.performClick();
    }

    /** Taps the row at position of a laid-out list with a finger, as a user would. */
    public static void touch(ListView list, int position) {
        // getChildAt counts visible rows only. For example, position 5 with the first visible row
        // at 3 is child 2.
        View row = list.getChildAt(position - list.getFirstVisiblePosition());
        long now = SystemClock.uptimeMillis();
        for (int action : new int[] {MotionEvent.ACTION_DOWN, MotionEvent.ACTION_UP}) {
            // DOWN then UP at the row's centre and at the same time, so the list sees a tap, not a
            // long press.
            list.dispatchTouchEvent(MotionEvent.obtain(now, now, action, row.getWidth() / 2f, row.getTop() + row.getHeight() / 2f, 0));
        }
    }

    /**
     * Runs the main looper until condition holds, as the app's background work answers; the clock
     * moves on 10 ms a turn, so that delayed messages (Picasso batches its results) are delivered.
     */
    public static void waitFor(BooleanSupplier condition) {
        // Wall-clock limit of 10 s for the whole wait.
        long end = System.currentTimeMillis() + 10_000;
        while (!condition.getAsBoolean()) {
            if (System.currentTimeMillis() > end) {
                fail("timed out");
            }
            // Moves the fake clock on 10 ms; the real sleep below lets background threads
            // progress.
            shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(10));
            try {
                Thread.sleep(5);
            } catch (InterruptedException e) {
                throw new AssertionError(e);
            }
        }
        // One last idle runs whatever the awaited change has posted.
        shadowOf(Looper.getMainLooper()).idle();
    }

    /** The activity that activity started last, created and resumed. */
    public static <T extends Activity> T next(Activity activity, Class<T> type) {
        // Taking the intent consumes it, so a second call returns the next one, or null.
        Intent intent = shadowOf(activity).getNextStartedActivity();
        return launch(type, intent);
    }

    public static <T extends Activity> T launch(Class<T> type, Intent intent) {
        ActivityController<T> controller = Robolectric.buildActivity(type, intent);
        // setup() creates, starts, resumes and shows the activity.
        return controller.setup().get();
    }
}
