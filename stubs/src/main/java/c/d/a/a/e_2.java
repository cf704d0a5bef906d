package c.d.a.a;

/**
 * SVG loader stand-in: told how a load ended; a() when it failed, b() when the image is set.
 */
public interface e_2 {
    void a();

    void b();
}
