package c.a.a.a;

/**
 * String building helpers of the search result listeners.
 */
public final class a_2 {
    private a_2() {
    }

    /** A StringBuilder holding text. */
    public static StringBuilder a(String text) {
        return new StringBuilder(text);
    }

    /** Appends first and second to builder and returns the whole text. */
    public static String a(StringBuilder builder, String first, String second) {
        return builder.append(first).append(second).toString();
    }
}
