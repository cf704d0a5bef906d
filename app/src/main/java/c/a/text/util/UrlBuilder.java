package c.a.text.util;

/**
 * Starts a StringBuilder for a URL or a text that is built in parts.
 */
public final class UrlBuilder {
    private UrlBuilder() {
    }

    public static StringBuilder of(String text) {
        return new StringBuilder(text);
    }
}
