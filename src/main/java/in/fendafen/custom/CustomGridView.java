/*
 * Adapter that fills a product grid from parallel string arrays indexed by position, taking its
 * row count from the ids array. Each cell shows a name and an image. It shows either a plain price
 * or a discounted price with the original struck through, in a square card sized from the screen
 * width. Tapping the cell's add-to-cart view merges the item by id into the cart list held in
 * MyVar, and tapping the cell opens ItemDetailActivity for that id.
 */
package in.fendafen.custom;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.graphics.Color;
import android.graphics.Paint;
import android.graphics.Point;
import android.os.Handler;
import android.view.Display;
import android.view.Gravity;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.cardview.widget.CardView;

import com.bumptech.glide.Glide;

import in.fendafen.R;
import in.fendafen.shopping.ItemDetailActivity;
import in.fendafen.shopping.MyVar;

import java.util.ArrayList;

public class CustomGridView extends BaseAdapter{

    /**
     * Must be an Activity, because getView casts it to read the display size and uses it to start
     * the detail screen.
     */
    private Context mContext;
    private final String[] names;
    private final String[] sku;
    private final String[] price;
    private final String[] discountprice;
    private final String[] discount;
    private final String[] ids;
    private final String[] images;
    /**
     * Shared by every cell's add-to-cart listener, and reassigned from MyVar on each click before
     * it is read.
     */
    ArrayList<CartModel> cartModels;

    /**
     * The arrays are stored by reference. Each must hold at least ids.length entries, and discount
     * entries must parse as integers because getView calls Integer.parseInt on them.
     */
    public CustomGridView(Context c, String[] ids, String[] names, String[] images, String[] discount, String[] price, String[] discountprice, String[] sku) {
        mContext = c;
        this.images = images;
        this.ids = ids;
        this.names = names;
        this.discount = discount;
        this.price = price;
        this.sku = sku;
        this.discountprice = discountprice;
    }

    @Override
    public int getCount() {
        return ids.length;
    }

    @Override
    public Object getItem(int i) {
        return null;
    }

    @Override
    public long getItemId(int i) {
        return 0;
    }

    @Override
    public View getView(final int position, View convertView, ViewGroup parent) {

        View grid;

        LayoutInflater inflater = (LayoutInflater) mContext
                .getSystemService(Context.LAYOUT_INFLATER_SERVICE);


        // A recycled cell may arrive here, so every visibility, text and listener below is set
        // again on each call; otherwise values from another position would show.
        if (convertView == null) {
            grid = inflater.inflate(R.layout.item_grid_single, null);

        } else {
            grid = convertView;
        }
        grid.setFitsSystemWindows(true);

        TextView id = grid.findViewById(R.id.iddd);
        TextView disc = grid.findViewById(R.id.discount);
        TextView pric = grid.findViewById(R.id.price);
        TextView dc_prc = grid.findViewById(R.id.dc_price);
        ImageView imageView = grid.findViewById(R.id.grid_image);
        // Makes the image square by copying its layout width into its height.
        int w = imageView.getLayoutParams().width;
        imageView.getLayoutParams().height = w;
        id.setText(ids[position]);
        TextView name = grid
                .findViewById(R.id.pro_name);

        name.setText(names[position]);

        // The card side is half of the screen width after removing 70 pixels, e.g. a 1080 px wide
        // display gives (1080 - 70) / 2 = 505 px for both width and height.
        Display display = ((Activity) mContext).getWindowManager().getDefaultDisplay();
        Point size = new Point();
        display.getSize(size);
        int width = size.x;
        int height = size.y;

        width = width - 70;

        width = width / 2;

        CardView cardView = grid.findViewById(R.id.cardview1);

        LinearLayout.LayoutParams layoutParams = new LinearLayout.LayoutParams(LinearLayout.LayoutParams.WRAP_CONTENT, LinearLayout.LayoutParams.WRAP_CONTENT);
        layoutParams.gravity = Gravity.CENTER;
        layoutParams.setMargins(0,1,0,1);

        layoutParams.height=width;

        layoutParams.width=width;

        cardView.setLayoutParams(layoutParams);

        imageView.setMinimumWidth(width);

        imageView.setMinimumHeight(width);

        Glide.with(grid).load(images[position]).placeholder(R.drawable.front).error(R.drawable.front).into(imageView);

        grid.setPadding(0,0,0,10);
        // A positive discount shows the discounted price as the main price and the original price
        // struck through beside it, e.g. discount "20" gives "20% off". Zero or less hides both
        // the discount label and the second price. The strike flag is only ever added, so it stays
        // on a recycled view, but that view is hidden in the else branch.
        if (Integer.parseInt(discount[position]) > 0) {
            disc.setVisibility(View.VISIBLE);
            dc_prc.setVisibility(View.VISIBLE);
            disc.setText(discount[position] + "% off");
            pric.setText("₹ " + discountprice[position]);
            dc_prc.setText("₹ " + price[position]);
            dc_prc.setPaintFlags(dc_prc.getPaintFlags() | Paint.STRIKE_THRU_TEXT_FLAG);
            // Negative top padding pulls the name up while the discount label is shown.
            grid.findViewById(R.id.pro_name).setPadding(0,-15, 0, 0);

        } else {
            disc.setVisibility(View.GONE);
            grid.findViewById(R.id.pro_name).setPadding(0, 0, 0, 0);
            pric.setText("₹ " + price[position]);
            dc_prc.setVisibility(View.GONE);
        }
        pric.setPadding(0, 10, 5, 0);

        final View finalGrid = grid;
        grid.findViewById(R.id.main_addtocart).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // Falls back to a new list when MyVar holds no cart yet; the updated list is
                // written back to MyVar below.
                cartModels = MyVar.getCart_ArrayList() != null ? MyVar.getCart_ArrayList() : new ArrayList<CartModel>();
                if (cartModels.size() != 0) {
                    boolean test = false;

                    // Every entry whose item id matches gets its quantity string parsed and
                    // incremented, e.g. "2" becomes "3". If none match, the item is appended with
                    // quantity "1".
                    for (int i = 0; i < cartModels.size(); i++) {
                        if (cartModels.get(i).getItem_id().equals(ids[position])) {
                            int qty = Integer.parseInt(cartModels.get(i).getQty());
                            qty = qty + 1;
                            cartModels.get(i).setQty(qty + "");
                            test = true;
                        }
                    }
                    if (!test) {
                        cartModels.add(new CartModel(
                                ids[position],
                                names[position],
                                sku[position],
                                discountprice[position],
                                "1",
                                price[position],
                                discount[position],
                                images[position]
                        ));
                    }
                } else {
                    cartModels.add(new CartModel(
                            ids[position],
                            names[position],
                            sku[position],
                            discountprice[position],
                            "1",
                            price[position],
                            discount[position],
                            images[position]
                    ));
                }

                MyVar.setCart_ArrayList(cartModels);

                // Shows this cell's confirmation view and hides it again 2000 ms later through a
                // Handler on the current thread's looper.
                finalGrid.findViewById(R.id.snackbar_action).setVisibility(View.VISIBLE);
                new Handler().postDelayed(new Runnable() {
                    @Override
                    public void run() {
                        finalGrid.findViewById(R.id.snackbar_action).setVisibility(View.GONE);
                    }
                }, 2000);
            }
        });

        grid.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                // Gives the tapped cell a fully transparent background before opening the detail
                // screen for this position's id.
                view.setBackgroundColor(Color.parseColor("#00FFFFFF"));
                mContext.startActivity(new Intent(mContext, ItemDetailActivity.class)
                        .putExtra("itemid", ids[position])
                        .addFlags(Intent.FLAG_ACTIVITY_NEW_TASK));
            }
        });
        return grid;
    }

}
