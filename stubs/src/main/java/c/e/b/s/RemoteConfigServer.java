package c.e.b.s;

import java.util.HashMap;
import java.util.Map;
import java.util.concurrent.ConcurrentHashMap;

/**
 * Stand-in for the Remote Config server: it holds the values that a run sets, and a fetch takes
 * them all.
 */
public final class RemoteConfigServer {
    private static final Map<String, String> values = new ConcurrentHashMap<>();

    private RemoteConfigServer() {
    }

    public static void set(String key, String value) {
        values.put(key, value);
    }

    public static void clear() {
        values.clear();
    }

    public static Map<String, String> values() {
        return new HashMap<>(values);
    }
}
