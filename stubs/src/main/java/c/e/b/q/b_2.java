package c.e.b.q;

import android.os.Bundle;

/**
 * Stand-in for Firebase Messaging's RemoteMessage: a push's fields, read from the extras that the
 * push intent carries.
 */
public class b_2 {
    private final Bundle data;

    public b_2(Bundle data) {
        this.data = data;
    }

    /** The message's notification part, null when the push has none. */
    public Notification c() {
        String title = data.getString("gcm.notification.title");
        String body = data.getString("gcm.notification.body");
        if (title == null && body == null) {
            return null;
        }
        return new Notification(title, body);
    }

    /** A notification: a is its title, b its body. */
    public static class Notification {
        public final String a;
        public final String b;

        public Notification(String title, String body) {
            a = title;
            b = body;
        }
    }
}
