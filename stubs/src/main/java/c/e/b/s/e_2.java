package c.e.b.s;

import c.e.b.s.q.f_2;

import com.google.android.gms.tasks.SuccessContinuation;
import com.google.android.gms.tasks.Tasks;

/**
 * Remote Config stand-in: what follows a fetch; the fetched values themselves are already kept.
 */
public final class e_2 {
    public static final SuccessContinuation<f_2, Void> a = container -> Tasks.forResult(null);

    private e_2() {
    }
}
