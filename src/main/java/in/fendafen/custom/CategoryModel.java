/*
 * Holds one category's id, name and image reference as Strings, fixed at construction;
 * CategoryActivity reads the id and name to open that category's items.
 */
package in.fendafen.custom;

public class CategoryModel {
    private String category_id, category_name, image;

    public CategoryModel(String category_id, String category_name, String image) {
        this.category_id = category_id;
        this.category_name = category_name;
        this.image = image;
    }

    public String getCategory_id() {
        return category_id;
    }

    public String getCategory_name() {
        return category_name;
    }

    public String getImage() {
        return image;
    }
}
