package app.models;

/**
 * A search result; its type ("sub-cat", "product", or a category) picks the screen a tap opens.
 * The result lists show it through an ArrayAdapter, which prints toString().
 */
public class SearchItem {
    public String id;
    public String title;
    public String type;

    public SearchItem(String id, String name, String type) {
        this.id = id;
        this.title = name;
        this.type = type;
    }

    /**
     * Leaves type null, so code that branches on type must handle null.
     */
    public SearchItem(String id, String name) {
        this(id, name, null);
    }

    @Override
    public String toString() {
        // The ArrayAdapter row shows this title.
        return title;
    }
}
