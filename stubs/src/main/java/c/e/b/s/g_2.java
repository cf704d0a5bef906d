package c.e.b.s;

import android.content.Context;

import c.e.b.s.q.ConfigCache;
import c.e.b.s.q.f_2;
import c.e.b.s.q.k;

import org.json.JSONObject;

import java.util.concurrent.Executor;
import java.util.concurrent.Executors;

/**
 * Stand-in for Firebase Remote Config's client (not served): one instance for each application,
 * made by ConfigInitProvider. Values come from the active (fetched, then activated) config, else
 * from the defaults, else "".
 */
public class g_2 {
    private static g_2 instance;

    /** The application context. */
    public final Context a;
    /** The executor that fetches, stores settings and activates. */
    public final Executor c_4 = Executors.newSingleThreadExecutor();
    /** The defaults. */
    public final ConfigCache f = new ConfigCache();
    /** The activated values. */
    public final ConfigCache active = new ConfigCache();
    /** The fetch handler, which keeps the fetched values. */
    public final k g;

    public g_2(Context context) {
        a = context;
        g = new k(context, c_4);
    }

    public static synchronized void init(Context context) {
        instance = new g_2(context.getApplicationContext());
    }

    public static synchronized g_2 a() {
        if (instance == null) {
            throw new IllegalStateException("Remote Config is not initialized: ConfigInitProvider is missing");
        }
        return instance;
    }

    /** The active value of key, else its default, else "". */
    public String a(String key) {
        for (f_2 container : new f_2[] {active.get(), f.get()}) {
            if (container != null) {
                JSONObject values = container.a;
                if (values.has(key)) {
                    return values.optString(key);
                }
            }
        }
        return "";
    }
}
