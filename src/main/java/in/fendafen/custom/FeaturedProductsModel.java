/*
 * Holds the display strings for one featured product; values are set only in the constructor and
 * read through getters.
 */
package in.fendafen.custom;

public class FeaturedProductsModel {
    private String name,image,discount,discountprice,price,pro_id;

    /**
     * Arguments arrive in the order name, image, price, id, discount, discount price, which
     * differs from the field declaration order.
     */
    public FeaturedProductsModel(String name,String image,String price, String pro_id,String discount,String discountprice) {
        this.name = name;
        this.image = image;
        this.pro_id = pro_id;
        this.discount = discount;
        this.discountprice = discountprice;
        this.price = price;
    }

    public String getDiscount() {
        return discount;
    }

    public String getDiscountprice() {
        return discountprice;
    }

    public String getImage() {
        return image;
    }

    public String getName() {
        return name;
    }

    public String getPrice() {
        return price;
    }

    public String getPro_id() {
        return pro_id;
    }
}
