/*
 * Shows each cart line with its image, name, SKU, prices and quantity, and lets the user lower,
 * raise or remove a line. Each button edits the adapter's list and stores that list back as the
 * shared cart through MyVar. It then redraws the host screen directly: it sets a fresh adapter
 * over the shared cart, updates the buy-button count and recomputes the total, or shows the
 * empty-cart views when nothing is left. Prices, discount percentages and quantities are held as
 * strings and parsed to whole numbers each time they are used.
 */
package in.fendafen.custom;

import android.annotation.SuppressLint;
import android.app.Activity;
import android.content.Context;
import android.graphics.Paint;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ArrayAdapter;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.ListView;
import android.widget.TextView;

import com.bumptech.glide.Glide;

import in.fendafen.R;
import in.fendafen.shopping.MyVar;

import java.util.ArrayList;

public class CustomCartListAdapter extends ArrayAdapter<CartModel> implements View.OnClickListener {
    /**
     * This is the same list passed to the superclass, so a removal from it also changes what
     * getItem returns.
     */
    private ArrayList<CartModel> dataSet;
    /**
     * This must be the Activity that shows the cart screen, because the click handlers cast it to
     * reach that screen's views.
     */
    Context mContext;

    /**
     * A new holder is filled on every getView call and never stored on the row, so it only groups
     * the view lookups.
     */
    private static class ViewHolder {
        TextView txtTitle;
        TextView txtSubTitle;
        TextView txtPrice;
        TextView txtDIsPrice;
        EditText txtqty;
        ImageView img;
    }
    public CustomCartListAdapter(ArrayList<CartModel> data, Context context) {
        super(context, R.layout.cart_list_view_items, data);
        this.dataSet = data;
        this.mContext=context;

    }
    @Override
    public void onClick(View v) {

        // This expects the clicked view's tag to be an Integer position. Any other tag throws a
        // ClassCastException.
        int position=(Integer) v.getTag();
        CartModel dataModel= getItem(position);
    }
    @SuppressLint("SetTextI18n")
    @Override
    public View getView(final int position, View convertView, ViewGroup parent) {
        CartModel dataModel = getItem(position);

        // A new row is inflated on every call and the recycled view is ignored, so the listeners
        // below always belong to this position.
        final ViewHolder viewHolder = new ViewHolder();
        LayoutInflater inflater = LayoutInflater.from(getContext());
        convertView = inflater.inflate(R.layout.cart_list_view_items, parent, false);
        viewHolder.img = convertView.findViewById(R.id.image);
        viewHolder.txtTitle = convertView.findViewById(R.id.title);
        viewHolder.txtSubTitle = convertView.findViewById(R.id.subtitle);
        viewHolder.txtPrice = convertView.findViewById(R.id.price);
        viewHolder.txtDIsPrice = convertView.findViewById(R.id.discount_price);
        viewHolder.txtqty=convertView.findViewById(R.id.edt_qty);


        Glide.with(convertView).load(dataModel.getItem_image())
                .placeholder(R.drawable.front)
                .error(R.drawable.front)
                .into(viewHolder.img);

        viewHolder.txtTitle.setText(dataModel.getItem_name());
        viewHolder.txtSubTitle.setText("SKU : "+dataModel.getSub_title());


        // A discount percentage above zero shows the list price struck through beside the
        // discounted price. For example, pc "10", price "500" and dis_price "450" display "₹ 500"
        // crossed out next to "₹ 450". A non-numeric percentage throws NumberFormatException.
        if(Integer.parseInt(dataModel.getDis_pc())>0){
            viewHolder.txtPrice.setText("₹ "+dataModel.getPrice());
            viewHolder.txtDIsPrice.setText("₹ "+dataModel.getDis_price());
            // The strike flag is added to the discount field's current flags and the result is set
            // on the price field.
            viewHolder.txtPrice.setPaintFlags(viewHolder.txtDIsPrice.getPaintFlags() | Paint.STRIKE_THRU_TEXT_FLAG);
        }else{
            viewHolder.txtDIsPrice.setText("₹ "+dataModel.getPrice());
            // With no discount, the plain price goes into the discount slot and the list-price
            // field is hidden.
            viewHolder.txtPrice.setVisibility(View.GONE);
        }

        viewHolder.txtqty.setText(dataModel.getQty());

        convertView.findViewById(R.id.minus_qty).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // The value is read from the box through get_qty, so a number the user typed
                // counts.
                Integer Currentval = get_qty(viewHolder.txtqty, position);
                // Only a current value of exactly 1 blocks the decrement. The cancel button is how
                // a line is removed.
                if (Currentval !=1) {
                    Integer currentval = Currentval -1;
                    viewHolder.txtqty.setText(String.valueOf(currentval));

                    // The new quantity is written into the list and published as the shared cart
                    // before the screen is redrawn from it.
                    dataSet.get(position).setQty(String.valueOf(currentval));
                    MyVar.setCart_ArrayList(dataSet);
                    if(MyVar.getCart_ArrayList()!=null){
                        if (MyVar.getCart_ArrayList().size() !=0){
                            ((Activity)mContext).findViewById(R.id.hide_show_panel).setVisibility(View.VISIBLE);
                            ((Activity)mContext).findViewById(R.id.hide_view_cart).setVisibility(View.GONE);
                            ((Activity)mContext).findViewById(R.id.button2).setVisibility(View.GONE);
                            ListView listView=((Activity)mContext).findViewById(R.id.list_view_cart);
                            // A new adapter replaces this one instead of notifying it, so every
                            // row is rebuilt and its captured position matches the list again.
                            listView.setAdapter(new CustomCartListAdapter(MyVar.getCart_ArrayList(), mContext));
                            ((TextView)((Activity)mContext).findViewById(R.id.btn_buy_now)).setText("Buy Now ("+MyVar.getCart_ArrayList().size()+")");
                            // Each line adds its unit price times its quantity, using the
                            // discounted price when the percentage is above zero. For example, a
                            // line at 450 × 2 plus a line at 200 × 3 gives 1500, shown as "₹
                            // 1500.00". Decimal price strings would throw NumberFormatException.
                            Integer total=0;
                            for (int i=0;i<MyVar.getCart_ArrayList().size();i++){
                                if(Integer.parseInt(MyVar.getCart_ArrayList().get(i).getDis_pc())>0){
                                    total=total+Integer.parseInt(MyVar.getCart_ArrayList().get(i).getDis_price()) * Integer.parseInt(MyVar.getCart_ArrayList().get(i).getQty());
                                }else {
                                    total=total+Integer.parseInt(MyVar.getCart_ArrayList().get(i).getPrice()) * Integer.parseInt(MyVar.getCart_ArrayList().get(i).getQty());
                                }
                            }
                            ((TextView)((Activity)mContext).findViewById(R.id.total_price)).setText("\u20B9 "+total+".00");
                        }else {
                            ((Activity)mContext).findViewById(R.id.hide_view_cart).setVisibility(View.VISIBLE);
                            ((Activity)mContext).findViewById(R.id.button2).setVisibility(View.VISIBLE);
                            ((Activity)mContext).findViewById(R.id.hide_show_panel).setVisibility(View.GONE);
                            ((Activity)mContext).findViewById(R.id.list_view_cart).setVisibility(View.GONE);
                        }
                    }else {
                        ((Activity)mContext).findViewById(R.id.hide_view_cart).setVisibility(View.VISIBLE);
                        ((Activity)mContext).findViewById(R.id.hide_show_panel).setVisibility(View.GONE);
                        ((Activity)mContext).findViewById(R.id.button2).setVisibility(View.VISIBLE);
                        ((Activity)mContext).findViewById(R.id.list_view_cart).setVisibility(View.GONE);
                    }
                }
            }
        });

        // The plus button has no upper limit. Apart from that, its steps match the minus button.
        convertView.findViewById(R.id.add_qty).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // This reads the same box as the minus button, with the same fallback to the
                // stored quantity.
                Integer Currentval = get_qty(viewHolder.txtqty, position);
                Integer plusone = Currentval+1;
                viewHolder.txtqty.setText(String.valueOf(plusone));

                // The list is updated before the shared cart is reset, because the redraw below
                // reads from the shared cart.
                dataSet.get(position).setQty(String.valueOf(plusone));
                MyVar.setCart_ArrayList(dataSet);
                if(MyVar.getCart_ArrayList()!=null){
                    if (MyVar.getCart_ArrayList().size() !=0){
                        ((Activity)mContext).findViewById(R.id.hide_show_panel).setVisibility(View.VISIBLE);
                        ((Activity)mContext).findViewById(R.id.hide_view_cart).setVisibility(View.GONE);
                        ((Activity)mContext).findViewById(R.id.button2).setVisibility(View.GONE);
                        ListView listView=((Activity)mContext).findViewById(R.id.list_view_cart);
                        listView.setAdapter(new CustomCartListAdapter(MyVar.getCart_ArrayList(), mContext));
                        ((TextView)((Activity)mContext).findViewById(R.id.btn_buy_now)).setText("Buy Now ("+MyVar.getCart_ArrayList().size()+")");
                        Integer total=0;
                        for (int i=0;i<MyVar.getCart_ArrayList().size();i++){
                            if(Integer.parseInt(MyVar.getCart_ArrayList().get(i).getDis_pc())>0){
                                // This repeats the total from the minus button: discounted price
                                // when the percentage is above zero, otherwise list price,
                                // multiplied by quantity.
                                total=total+Integer.parseInt(MyVar.getCart_ArrayList().get(i).getDis_price()) * Integer.parseInt(MyVar.getCart_ArrayList().get(i).getQty());
                            }else {
                                total=total+Integer.parseInt(MyVar.getCart_ArrayList().get(i).getPrice()) * Integer.parseInt(MyVar.getCart_ArrayList().get(i).getQty());
                            }
                        }
                        ((TextView)((Activity)mContext).findViewById(R.id.total_price)).setText("\u20B9 "+total+".00");
                    }else {
                        ((Activity)mContext).findViewById(R.id.hide_view_cart).setVisibility(View.VISIBLE);
                        ((Activity)mContext).findViewById(R.id.button2).setVisibility(View.VISIBLE);
                        ((Activity)mContext).findViewById(R.id.hide_show_panel).setVisibility(View.GONE);
                        ((Activity)mContext).findViewById(R.id.list_view_cart).setVisibility(View.GONE);
                    }
                }else {
                    ((Activity)mContext).findViewById(R.id.hide_view_cart).setVisibility(View.VISIBLE);
                    ((Activity)mContext).findViewById(R.id.hide_show_panel).setVisibility(View.GONE);
                    ((Activity)mContext).findViewById(R.id.button2).setVisibility(View.VISIBLE);
                    ((Activity)mContext).findViewById(R.id.list_view_cart).setVisibility(View.GONE);
                }

            }
        });

        convertView.findViewById(R.id.img_cancel).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // The row is removed by the position captured when it was bound. This stays
                // correct because a fresh adapter is set straight afterwards, before another tap
                // can happen.
                dataSet.remove(position);
                MyVar.setCart_ArrayList(dataSet);
                if(MyVar.getCart_ArrayList()!=null){
                    // Removing the last line takes the else branch, which shows the empty-cart
                    // views and hides the list and the buy panel.
                    if (MyVar.getCart_ArrayList().size() !=0){
                        ((Activity)mContext).findViewById(R.id.hide_show_panel).setVisibility(View.VISIBLE);
                        ((Activity)mContext).findViewById(R.id.hide_view_cart).setVisibility(View.GONE);
                        ((Activity)mContext).findViewById(R.id.button2).setVisibility(View.GONE);
                        ListView listView=((Activity)mContext).findViewById(R.id.list_view_cart);
                        listView.setAdapter(new CustomCartListAdapter(MyVar.getCart_ArrayList(), mContext));
                        ((TextView)((Activity)mContext).findViewById(R.id.btn_buy_now)).setText("Buy Now ("+MyVar.getCart_ArrayList().size()+")");

                        Integer total=0;
                        for (int i=0;i<MyVar.getCart_ArrayList().size();i++){
                            if(Integer.parseInt(MyVar.getCart_ArrayList().get(i).getDis_pc())>0){
                                // The total is written without a decimal part here, for example "₹
                                // 1500".
                                total=total+Integer.parseInt(MyVar.getCart_ArrayList().get(i).getDis_price()) * Integer.parseInt(MyVar.getCart_ArrayList().get(i).getQty());
                            }else {
                                total=total+Integer.parseInt(MyVar.getCart_ArrayList().get(i).getPrice()) * Integer.parseInt(MyVar.getCart_ArrayList().get(i).getQty());
                            }
                        }

                        ((TextView)((Activity)mContext).findViewById(R.id.total_price)).setText("\u20B9 "+total);
                    }else {
                        ((Activity)mContext).findViewById(R.id.hide_view_cart).setVisibility(View.VISIBLE);
                        ((Activity)mContext).findViewById(R.id.button2).setVisibility(View.VISIBLE);
                        ((Activity)mContext).findViewById(R.id.hide_show_panel).setVisibility(View.GONE);
                        ((Activity)mContext).findViewById(R.id.list_view_cart).setVisibility(View.GONE);
                    }
                }else {
                    ((Activity)mContext).findViewById(R.id.hide_view_cart).setVisibility(View.VISIBLE);
                    ((Activity)mContext).findViewById(R.id.hide_show_panel).setVisibility(View.GONE);
                    ((Activity)mContext).findViewById(R.id.button2).setVisibility(View.VISIBLE);
                    ((Activity)mContext).findViewById(R.id.list_view_cart).setVisibility(View.GONE);
                }
            }
        });
        return convertView;
    }

    // the quantity in the box, or the line's own when the box holds no number
    private Integer get_qty(EditText txtqty, int position) {
        try {
            // For example, an empty box makes this parse throw.
            return Integer.parseInt(txtqty.getText().toString());
        } catch (NumberFormatException e) {
            // The line's stored quantity, for example "3", is returned instead. A stored value
            // that is not a number still throws.
            return Integer.parseInt(dataSet.get(position).getQty());
        }
    }
}
