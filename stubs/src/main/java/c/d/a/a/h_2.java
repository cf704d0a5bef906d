package c.d.a.a;

/**
 * SVG loader stand-in: a listener registration, wrapping an e_2.
 */
public class h_2 {
    public final e_2 a;

    public h_2(e_2 listener) {
        a = listener;
    }
}
