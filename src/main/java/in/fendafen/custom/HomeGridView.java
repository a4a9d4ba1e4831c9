/*
 * Adapts parallel product lists, indexed by position, into home grid cards. getView sizes each
 * card from the screen width, fills name and prices, loads the image with Glide, and wires two
 * listeners: tapping the card opens ItemDetailActivity with the item id, and the add-to-cart
 * button merges the item into the cart list held by MyVar. The merge raises the quantity of
 * entries with the same item id, otherwise appends a new CartModel with quantity "1", then stores
 * the list back. The context must be an Activity, since getView casts it to reach the window
 * manager.
 */
package in.fendafen.custom;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.graphics.Color;
import android.graphics.Paint;
import android.graphics.Point;
import android.view.Display;
import android.view.Gravity;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;
import android.widget.Toast;

import androidx.cardview.widget.CardView;

import com.bumptech.glide.Glide;

import in.fendafen.R;
import in.fendafen.shopping.ItemDetailActivity;
import in.fendafen.shopping.MyVar;

import java.util.ArrayList;

public class HomeGridView extends BaseAdapter {

    private Context mContext;
    private final ArrayList<String> names;
    private final ArrayList<String> images;
    private final ArrayList<String> discount;
    private final ArrayList<String> price;
    private final ArrayList<String> discountprice;

    /**
     * Shared by every row: getView replaces it with a fresh list on each call, and the add-to-cart
     * listeners build on whatever list it holds when tapped.
     */
    ArrayList<CartModel> cartModels;
    private final ArrayList<String> ids;
    private final ArrayList<String> sku;

    public HomeGridView(Context c, ArrayList<String> id, ArrayList<String> names,ArrayList<String> images,ArrayList<String> discount,ArrayList<String> price,ArrayList<String> discountprice,ArrayList<String> sku) {
        mContext = c;
        this.images=images;
        this.ids =id;
        this.names=names;
        this.discount = discount;
        this.price = price;
        this.discountprice = discountprice;
        this.sku = sku;

    }

    @Override
    public int getCount() {
        // Row count comes from ids, so every other list needs at least as many entries.
        return ids.size();
    }

    @Override
    public Object getItem(int position) {
        return null;
    }

    @Override
    public long getItemId(int position) {
        return 0;
    }

    @Override
    public View getView(final int position, View convertView, ViewGroup parent) {

        @SuppressWarnings("static-access")
        LayoutInflater inflater = (LayoutInflater) mContext.getSystemService(mContext.LAYOUT_INFLATER_SERVICE);

        View grid;
        if(convertView==null){
            grid = inflater.inflate(R.layout.item_grid_single, null);
        }else{
            grid = convertView;
        }
        cartModels=new ArrayList<>();
        grid.setFitsSystemWindows(true);
        TextView tvidd = grid.findViewById(R.id.iddd);
        TextView tvdiscount = grid.findViewById(R.id.discount);
        TextView tvprice = grid.findViewById(R.id.price);
        TextView tvdiscountprice = grid.findViewById(R.id.dc_price);
        ImageView imageview = grid.findViewById(R.id.grid_image);
        final int width = imageview.getLayoutParams().width;
        // make the image square
        imageview.getLayoutParams().height = width;
        tvidd.setText(ids.get(position));
        TextView tvn = grid.findViewById(R.id.pro_name);
        tvn.setText(names.get(position));

        // Casting to Activity throws ClassCastException if the adapter was built with a
        // non-Activity context.
        Display display = ((Activity)mContext). getWindowManager(). getDefaultDisplay();
        Point size = new Point();
        display. getSize(size);
        int screenWidth = size
                .x;

        int screenHeight = size
                .y;

        // Each card is half the screen width less 50 px: on a 1080 px wide screen, (1080 - 50) / 2
        // = 515 px wide and 565 px tall.
        int width_of_image    =    (screenWidth-50)/2;
        final CardView cardView = grid.findViewById(R.id.cardview1);
        LinearLayout.LayoutParams params = new LinearLayout.LayoutParams(LinearLayout.LayoutParams.WRAP_CONTENT, LinearLayout.LayoutParams.WRAP_CONTENT);
        params.gravity  =   Gravity.CENTER;
        params.setMargins(0,1,0,5);
        params.height   =   width_of_image+50;
        params.width    =   width_of_image;
        cardView.setLayoutParams(params);
        imageview.setMinimumWidth(width_of_image);
        imageview.setMinimumHeight(width_of_image);

        // Loading through the application context keeps the request from being tied to the
        // Activity's lifecycle.
        Glide.with(mContext.getApplicationContext()).load(images.get(position)).placeholder(R.drawable.front).error(R.drawable.front).into(imageview);

        grid.setPadding(0, 0, 0, 10);
        // Discount must parse as an integer. With discount "15", price "200" and discount price
        // "170", the card shows "15% off", "₹ 170" and a struck-through "₹ 200"; with "0" only "₹
        // 200" shows.
        if(Integer.parseInt(discount.get(position))>0)
        {
            // Both views are made visible again because a recycled row may have been hidden by the
            // else branch.
            tvdiscount.setVisibility(View.VISIBLE);
            tvdiscountprice.setVisibility(View.VISIBLE);
            tvprice.setPadding(0, 0, 0, 0);
            tvdiscount.setText(discount.get(position) + "% off");
            tvprice.setText("₹ " + discountprice.get(position));
            tvdiscountprice.setText("₹ " + price.get(position));
            tvdiscountprice.setPaintFlags(tvdiscountprice.getPaintFlags() | Paint.STRIKE_THRU_TEXT_FLAG);

            grid.findViewById(R.id.pro_name).setPadding(0, 0, 0, 0);

        }else
        {
            tvdiscount.setVisibility(View.GONE);
            tvprice.setText("₹ " + price.get(position));
            tvprice.setPadding(0, 0, 5, 30);
            tvdiscountprice.setVisibility(View.GONE);


        }
        grid.findViewById(R.id.main_addtocart).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                // A null or empty cart adds the item to the adapter's cartModels list, which then
                // becomes the stored cart; a non-empty cart is fetched from MyVar into cartModels
                // and edited there.
                if(MyVar.getCart_ArrayList()!=null){
                    if(MyVar.getCart_ArrayList().size()==0){
                        cartModels.add(new CartModel(ids.get(position), names.get(position), sku.get(position), discountprice.get(position), "1", price.get(position), discount.get(position), images.get(position)));
                    }else{
                        cartModels=MyVar.getCart_ArrayList();
                        boolean update_qty_boolean=false;
                        // The loop does not stop at the first match, so every entry with this item
                        // id gets its quantity raised.
                        for (int i = 0; i < cartModels.size(); i++) {
                            if (cartModels.get(i).getItem_id().equals(ids.get(position))) {
                                // Quantity is kept as a string: "2" is parsed, raised to 3 and
                                // stored back as "3".
                                int qty = Integer.parseInt(cartModels.get(i).getQty());
                                cartModels.get(i).setQty(""+(qty+1));
                                update_qty_boolean=true;
                            }
                        }
                        if(!update_qty_boolean){
                            cartModels.add(new CartModel(ids.get(position), names.get(position), sku.get(position), discountprice.get(position), "1", price.get(position), discount.get(position), images.get(position)));
                        }
                    }

                }else{
                    cartModels.add(new CartModel(ids.get(position),names.get(position),sku.get(position),discountprice.get(position),"1",price.get(position),discount.get(position),images.get(position)));

                }
                // Stored back in every case, so the null and empty branches install the new list
                // as the cart.
                MyVar.setCart_ArrayList(cartModels);
                Toast.makeText(mContext,"Item Added Successfully",Toast.LENGTH_SHORT).show();

            }
        });
        grid.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                view.setBackgroundColor(Color.parseColor("#00FFFFFF"));
                // The item id is passed under the extra "itemid", with FLAG_ACTIVITY_NEW_TASK set
                // on the intent.
                mContext.startActivity(new Intent(mContext, ItemDetailActivity.class).putExtra("itemid",ids.get(position)).addFlags(Intent.FLAG_ACTIVITY_NEW_TASK));
            }
        });

        return grid;
    }
}
