/*
 * ArrayAdapter that renders each OrderDetailsModel as a row with an image, name, price and
 * quantity. getView builds rows from myorder_details_list_view_items, so the layout handed to the
 * super constructor is not the one shown.
 */
package in.fendafen.custom;

import android.annotation.SuppressLint;
import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ArrayAdapter;
import android.widget.ImageView;
import android.widget.TextView;

import com.bumptech.glide.Glide;

import in.fendafen.R;
import in.fendafen.shopping.MyVar;

import java.util.ArrayList;

public class CustomMyOrderDetailListAdapter extends ArrayAdapter<OrderDetailsModel> implements View.OnClickListener {

    private ArrayList<OrderDetailsModel> dataSet;
    Context mContext;

    private static class ViewHolder {
        TextView txtTitle;
        TextView txtPrice;
        TextView txtSubTitle, txtDIsPrice, txtqty;
        ImageView img;
    }

    public CustomMyOrderDetailListAdapter(ArrayList<OrderDetailsModel> data, Context context) {
        super(context, R.layout.cart_list_view_items, data);
        this.dataSet = data;
        this.mContext = context;

    }

    @Override
    public void onClick(View v) {
        int position = (Integer) v.getTag();
        Object object = getItem(position);
        CartModel dataModel = (CartModel) object;
    }

    @SuppressLint("SetTextI18n")
    @Override
    public View getView(int position, View convertView, ViewGroup parent) {
        // Reads the model through ArrayAdapter.getItem, which indexes the list passed to the
        // constructor.
        OrderDetailsModel dataModel = getItem(position);
        ViewHolder viewHolder = new ViewHolder();

        // A fresh row is inflated on every call; convertView is not reused
        LayoutInflater inflater = LayoutInflater.from(getContext());
        convertView = inflater.inflate(R.layout.myorder_details_list_view_items, parent, false);
        viewHolder.img = convertView.findViewById(R.id.image);
        viewHolder.txtTitle = convertView.findViewById(R.id.title);
        viewHolder.txtPrice = convertView.findViewById(R.id.price);
        viewHolder.txtqty = convertView.findViewById(R.id.qty);

        // The image URL joins the root URL, then "storage", then the model's image path with
        // nothing in between. For example, "/items/a.jpg" yields root + "storage/items/a.jpg". A
        // load that fails shows the front drawable.
        Glide.with(convertView).load(MyVar.getRootUrl()+"storage"+dataModel.getItem_image()).placeholder(R.drawable.front).error(R.drawable.front).into(viewHolder.img);
        // Scales the loaded image to fit inside the view without cropping.
        viewHolder.img.setScaleType(ImageView.ScaleType.CENTER_INSIDE);

        viewHolder.txtTitle.setText(dataModel.getItem_name());
        viewHolder.txtPrice.setText("₹ "+dataModel.getPrice());
        viewHolder.txtqty.setText("Qty : "+dataModel.getQty());

        return convertView;
    }
}
