package c.e.b.s;

import c.e.b.s.q.f_2;

import com.google.android.gms.tasks.SuccessContinuation;
import com.google.android.gms.tasks.Tasks;

/**
 * Remote Config stand-in: what follows storing the defaults.
 */
public final class a_2 {
    public static final SuccessContinuation<f_2, Void> a = container -> Tasks.forResult(null);

    private a_2() {
    }
}
