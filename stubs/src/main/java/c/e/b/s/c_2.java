package c.e.b.s;

import c.e.b.s.q.f_2;

import com.google.android.gms.tasks.SuccessContinuation;
import com.google.android.gms.tasks.Task;
import com.google.android.gms.tasks.Tasks;

/**
 * Remote Config stand-in: activates, that is makes the fetched values the active ones. The task
 * gives true when they were newer than the active ones.
 */
public class c_2 implements SuccessContinuation<Object, Boolean> {
    private final g_2 remoteConfig;

    public c_2(g_2 remoteConfig) {
        this.remoteConfig = remoteConfig;
    }

    @Override
    public Task<Boolean> then(Object unused) {
        f_2 fetched = remoteConfig.g.f.get();
        f_2 active = remoteConfig.active.get();
        if (fetched == null || (active != null && fetched.fetchTime <= active.fetchTime)) {
            return Tasks.forResult(false);
        }
        remoteConfig.active.a(fetched);
        return Tasks.forResult(true);
    }
}
