/*
 * Binds a list of FeaturedProductsModel entries into RecyclerView cards, and a tap on a card opens
 * ItemDetailActivity with the product id under the extra "itemid". onBindViewHolder parses the
 * discount as an integer to choose between a discounted layout with a struck-through original
 * price and a plain price. The context sits in a static field, so every instance inflates, loads
 * images and starts activities with the context passed to the most recent constructor.
 */
package in.fendafen.custom;

import android.annotation.SuppressLint;
import android.content.Context;
import android.content.Intent;
import android.graphics.Color;
import android.graphics.Paint;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.recyclerview.widget.RecyclerView;

import com.bumptech.glide.Glide;

import in.fendafen.R;
import in.fendafen.shopping.ItemDetailActivity;

import java.util.ArrayList;

public class FeaturedProductsRecyclerAdapter extends RecyclerView.Adapter<FeaturedProductsRecyclerAdapter.ViewHolder> {

    private ArrayList<FeaturedProductsModel> featuredProducts;
    /**
     * Static, so each new adapter overwrites the context that all existing instances use.
     */
    @SuppressLint("StaticFieldLeak")
    private static Context mContext;

    public FeaturedProductsRecyclerAdapter(Context mContext,ArrayList<FeaturedProductsModel> featuredProducts) {
        FeaturedProductsRecyclerAdapter.mContext =mContext;
        this.featuredProducts = featuredProducts;
    }

    /**
     * Non-static inner class so the click listener can read the enclosing adapter's
     * featuredProducts list; views are looked up once per holder.
     */
    class ViewHolder extends RecyclerView.ViewHolder {

        View v;
        TextView tv_name;
        TextView tv_discount;
        TextView tv_price;
        TextView tv_discount_price;
        ImageView imageView;

        ViewHolder(View v) {
            super(v);
            this.v = v;
            tv_name = v.findViewById(R.id.pro_name);
            tv_discount = v.findViewById(R.id.dc_pc);
            tv_price = v.findViewById(R.id.price);
            tv_discount_price = v.findViewById(R.id.ori_price);
            imageView = v.findViewById(R.id.image);

            v.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View view) {
                    view.setBackgroundColor(Color.parseColor("#00FFFFFF"));
                    // getLayoutPosition is read at click time, so the id matches the row shown at
                    // that spot then; FLAG_ACTIVITY_NEW_TASK lets the start work from a context
                    // that is not an Activity.
                    mContext.startActivity(new Intent(mContext, ItemDetailActivity.class).putExtra("itemid", featuredProducts.get(getLayoutPosition()).getPro_id()).addFlags(Intent.FLAG_ACTIVITY_NEW_TASK));
                }
            });
        }
    }

    @NonNull
    @Override
    public ViewHolder onCreateViewHolder(@NonNull ViewGroup parent, int viewType) {
        // Passing parent with attachToRoot false gives the row parent-based layout params while
        // leaving attachment to RecyclerView.
        View view = LayoutInflater.from(mContext).inflate(R.layout.featured_product_items_list_single, parent, false);
        return new ViewHolder(view);
    }


    @SuppressLint("SetTextI18n")
    @Override
    public void onBindViewHolder(@NonNull ViewHolder holder, final int position) {

        holder.tv_name.setText(featuredProducts.get(position).getName());
        holder.tv_discount.setText(featuredProducts.get(position).getDiscount());
        holder.tv_price.setText(featuredProducts.get(position).getPrice());
        holder.tv_discount_price.setText(featuredProducts.get(position).getDiscountprice());
        // Discount must parse as an integer or NumberFormatException is thrown. For discount "10",
        // price "500" and discount price "450", the card shows "10% off", "₹ 450" in the price
        // view and a struck-through "₹ 500" in the ori_price view.
        if(Integer.parseInt(featuredProducts.get(position).getDiscount())>0)
        {
            // Visibility is reset here because a recycled holder may have been hidden by the else
            // branch.
            holder.tv_discount.setVisibility(View.VISIBLE);
            holder.tv_discount_price.setVisibility(View.VISIBLE);
            holder.tv_discount.setText(featuredProducts.get(position).getDiscount()+ "% off");
            holder.tv_price.setText("₹ " +featuredProducts.get(position).getDiscountprice());
            holder.tv_discount_price.setText("₹ " +featuredProducts.get(position).getPrice());
            holder.tv_discount_price.setPaintFlags(holder.tv_discount_price.getPaintFlags() |Paint.STRIKE_THRU_TEXT_FLAG);
        }else
        {
            holder.tv_discount.setVisibility(View.GONE);
            holder.tv_price.setText("₹ " +featuredProducts.get(position).getPrice());
            holder.tv_discount_price.setVisibility(View.GONE);

        }
        Glide.with(mContext).load(featuredProducts.get(position).getImage()).placeholder(R.drawable.front).error(R.drawable.front).into(holder.imageView);
    }

    @Override
    public int getItemCount() {
        return featuredProducts.size();
    }

}
