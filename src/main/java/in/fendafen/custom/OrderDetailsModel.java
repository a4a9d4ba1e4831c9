/*
 * Holds one ordered item's seven String values, all fixed at construction.
 */
package in.fendafen.custom;

public class OrderDetailsModel {
    /**
     * item_id, colorname and sizename are stored but have no getter here, so only the name,
     * quantity, price and image can be read back.
     */
    private String item_id, item_name, qty, price, item_image, colorname, sizename;

    public OrderDetailsModel(String item_id, String item_name, String qty, String price, String item_image, String colorname, String sizename) {
        this.item_id = item_id;
        this.item_name = item_name;
        this.qty = qty;
        this.price = price;
        this.item_image = item_image;
        this.colorname = colorname;
        this.sizename = sizename;
    }

    public String getItem_name() {
        return item_name;
    }

    public String getQty() {
        return qty;
    }

    public String getPrice() {
        return price;
    }

    public String getItem_image() {
        return item_image;
    }
}
