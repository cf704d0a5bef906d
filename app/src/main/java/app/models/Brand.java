package app.models;

/**
 * A brand card's data, as the brand lists and a brand's products show it.
 */
public class Brand {
    public String id;
    public String name;
    public String imageUrl;

    /**
     * The logo URL is stored as imageUrl, which BrandCardAdapter loads.
     */
    public Brand(String id, String name, String logoUrl) {
        this.id = id;
        this.name = name;
        this.imageUrl = logoUrl;
    }
}
