package c.e.b.s.q;

import android.content.Context;
import android.content.SharedPreferences;

import c.e.b.s.RemoteConfigServer;

import com.google.android.gms.tasks.Task;
import com.google.android.gms.tasks.Tasks;

import org.json.JSONObject;

import java.util.concurrent.Executor;

/**
 * Remote Config stand-in: the fetch handler. It fetches the server's values unless the last fetch
 * is younger than the minimum fetch interval.
 */
public class k {
    /** The default minimum fetch interval: 12 hours. */
    public static final long j = 12 * 60 * 60;

    public final Metadata h;
    /** The fetched values. */
    public final ConfigCache f = new ConfigCache();
    public final Executor c_4;

    public k(Context context, Executor executor) {
        h = new Metadata(context.getSharedPreferences("frc_metadata", Context.MODE_PRIVATE));
        c_4 = executor;
    }

    /** Fetches when the values in cachedTask are older than intervalSeconds, else keeps them. */
    public static Task<f_2> a(k handler, long intervalSeconds, Task<f_2> cachedTask) {
        long now = System.currentTimeMillis();
        f_2 cached = cachedTask.isSuccessful() ? cachedTask.getResult() : null;
        if (cached != null && now - cached.fetchTime < intervalSeconds * 1000) {
            return Tasks.forResult(cached);
        }
        f_2 fetched = new f_2(new JSONObject(RemoteConfigServer.values()), now);
        handler.h.a.edit().putLong("last_fetch_time_in_millis", now).commit();
        return handler.f.a(fetched);
    }

    /** The metadata shared preferences (field a). */
    public static class Metadata {
        public final SharedPreferences a;

        public Metadata(SharedPreferences preferences) {
            a = preferences;
        }
    }
}
