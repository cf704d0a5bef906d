package c.e.b.s;

/**
 * Remote Config stand-in: the settings, built from l.b_2.
 */
public class l {
    public final long minimumFetchIntervalInSeconds;
    public final long fetchTimeoutInSeconds;

    public l(b_2 builder, Object unused) {
        minimumFetchIntervalInSeconds = builder.b;
        fetchTimeoutInSeconds = builder.c_4;
    }

    /** The settings' builder: b is the minimum fetch interval, c_4 the fetch timeout, in seconds. */
    public static class b_2 {
        public long b = c.e.b.s.q.k.j;
        public long c_4 = 60L;
    }
}
