package c.d.a.a;

import java.util.ArrayList;
import java.util.List;

/**
 * SVG loader stand-in: the listeners registered for the next load.
 */
public class Listeners {
    private final List<h_2> pending = new ArrayList<>();

    /** Registers listener for the next load. */
    public synchronized void b(h_2 listener) {
        pending.add(listener);
    }

    synchronized List<h_2> take() {
        List<h_2> taken = new ArrayList<>(pending);
        pending.clear();
        return taken;
    }
}
