/*
 * Holds one cart line as eight String values set by the constructor. Only the quantity can change
 * afterwards, through setQty, so every other value stays as it was when the line was built.
 */
package in.fendafen.custom;

public class CartModel {
    /**
     * Prices, quantity and percentage are kept as text exactly as given, so any arithmetic on them
     * needs parsing first.
     */
    private String item_id, item_name, sub_title, dis_price, qty, price, dis_pc, item_image;

    public CartModel(String item_id, String item_name, String sub_title, String dis_price, String qty, String price, String dis_pc, String item_image) {
        this.item_id = item_id;
        this.item_name = item_name;
        this.sub_title = sub_title;
        this.dis_price = dis_price;
        this.qty = qty;
        this.price = price;
        this.dis_pc = dis_pc;
        this.item_image = item_image;
    }

    public String getItem_id() {
        return item_id;
    }

    public String getItem_name() {
        return item_name;
    }

    public String getSub_title() {
        return sub_title;
    }

    public String getDis_price() {
        return dis_price;
    }

    public String getQty() {
        return qty;
    }

    public void setQty(String qty) {
        this.qty = qty;
    }

    public String getPrice() {
        return price;
    }

    public String getDis_pc() {
        return dis_pc;
    }

    public String getItem_image() {
        return item_image;
    }
}
