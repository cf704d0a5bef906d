package app.models;

/**
 * An item of the home screen's rows: a category or sub-category card, or, with type 6 (category
 * strip) or 7 (a section), the trailing "view all" card.
 */
public class CategoryItem {
    public String id;
    public String name;
    public String imageUrl;
    public int type;

    /**
     * Leaves type at 0, so MixedCategoryAdapter falls back to its layoutMode.
     */
    public CategoryItem(String id, String name, String iconUrl) {
        this.id = id;
        this.name = name;
        this.imageUrl = iconUrl;
    }

    /**
     * Leaves id, name and imageUrl null, which fits the 6 and 7 rows that bind no data.
     */
    public CategoryItem(int type) {
        this.type = type;
    }
}
