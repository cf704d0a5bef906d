package app.models;

/**
 * A card of the all-categories grid.
 */
public class Category {
    public String id;
    public String name;
    public String imageUrl;

    /**
     * The icon URL is stored as imageUrl, which CategoryCardAdapter loads.
     */
    public Category(String id, String name, String iconUrl) {
        this.id = id;
        this.name = name;
        this.imageUrl = iconUrl;
    }
}
