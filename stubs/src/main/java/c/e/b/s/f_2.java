package c.e.b.s;

import java.util.concurrent.Callable;

/**
 * Remote Config stand-in: stores the settings in the metadata shared preferences, where the fetch
 * handler reads the minimum fetch interval.
 */
public class f_2 implements Callable<Void> {
    private final g_2 remoteConfig;
    private final l settings;

    public f_2(g_2 remoteConfig, l settings) {
        this.remoteConfig = remoteConfig;
        this.settings = settings;
    }

    @Override
    public Void call() {
        remoteConfig.g.h.a.edit()
                .putLong("minimum_fetch_interval_in_seconds", settings.minimumFetchIntervalInSeconds)
                .putLong("fetch_timeout_in_seconds", settings.fetchTimeoutInSeconds)
                .commit();
        return null;
    }
}
