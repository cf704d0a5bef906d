package c.e.b.s.q;

import com.google.android.gms.tasks.Task;
import com.google.android.gms.tasks.Tasks;

/**
 * Remote Config stand-in: holds one container (defaults, fetched or active values).
 */
public class ConfigCache {
    private volatile f_2 container;

    /** Stores container. */
    public Task<f_2> a(f_2 container) {
        this.container = container;
        return Tasks.forResult(container);
    }

    /** The stored container, null when there is none. */
    public Task<f_2> b() {
        return Tasks.forResult(container);
    }

    public f_2 get() {
        return container;
    }
}
