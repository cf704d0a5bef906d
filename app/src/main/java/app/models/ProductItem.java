package app.models;

/**
 * A card of the sub-categories list.
 */
public class ProductItem {
    public String id;
    public String name;
    public String imageUrl;

    /**
     * The icon URL is stored as imageUrl, which ProductCardAdapter loads.
     */
    public ProductItem(String id, String name, String iconUrl) {
        this.id = id;
        this.name = name;
        this.imageUrl = iconUrl;
    }
}
