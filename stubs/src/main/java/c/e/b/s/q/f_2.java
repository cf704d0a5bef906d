package c.e.b.s.q;

import org.json.JSONException;
import org.json.JSONObject;

/**
 * Remote Config stand-in: a set of values (field a) and when they were fetched.
 */
public class f_2 {
    public final JSONObject a;
    public final long fetchTime;

    public f_2(JSONObject values, long fetchTime) {
        this.a = values;
        this.fetchTime = fetchTime;
    }

    public static b_2 a() {
        return new b_2();
    }

    /** Builds a container of the values in field a. */
    public static class b_2 {
        public JSONObject a = new JSONObject();

        /** A container holding a copy of the values. */
        public f_2 a() throws JSONException {
            return new f_2(new JSONObject(a.toString()), 0L);
        }
    }
}
