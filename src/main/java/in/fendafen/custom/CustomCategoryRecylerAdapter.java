/*
 * Binds categories into a RecyclerView, showing each one's id, name and an image from the server's
 * storage path. Tapping a row opens ItemDisplayActivity with that category's id and name. The
 * context is kept in a static field, so the context of the most recently created adapter is the
 * one every instance uses for inflating rows, loading images and starting the activity.
 */
package in.fendafen.custom;

import android.content.Context;
import android.content.Intent;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.recyclerview.widget.RecyclerView;

import com.bumptech.glide.Glide;

import in.fendafen.R;
import in.fendafen.shopping.ItemDisplayActivity;
import in.fendafen.shopping.MyVar;

import java.util.ArrayList;

public class CustomCategoryRecylerAdapter extends RecyclerView.Adapter<CustomCategoryRecylerAdapter.ViewHolder> {

    ArrayList<CategoryModel> categoryModels;

    /**
     * Because this field is static, constructing a new adapter replaces the context that all
     * existing adapters and holders use.
     */
    private static Context mContext;

    View view;
    /**
     * These hold only the most recently created view and holder.
     */
    ViewHolder viewHolder;

    public CustomCategoryRecylerAdapter(Context c, ArrayList<CategoryModel> categoryModels) {

        mContext = c;
        this.categoryModels = categoryModels;

    }

    @Override
    public ViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        view = LayoutInflater.from(mContext).inflate(R.layout.categories_recyler_item_single, parent, false);

        viewHolder = new ViewHolder(view);
        return viewHolder;

    }

    @Override
    public void onBindViewHolder(ViewHolder holder, int position) {

        holder.main_category_id.setText(categoryModels.get(position).getCategory_id());
        holder.main_category_name.setText(categoryModels.get(position).getCategory_name());

        // Glide is tied to the shared context, so loads follow that context's lifecycle.
        Glide.with(mContext).load(MyVar.getRootUrl()+"storage"+categoryModels.get(position).getImage())
                .placeholder(R.drawable.front)
                .error(R.drawable.front)
                .into(holder.img);

    }

    @Override
    public int getItemCount() {
        return categoryModels.size();
    }

    public class ViewHolder extends RecyclerView.ViewHolder {

        TextView main_category_id;
        TextView main_category_name;
        ImageView img;

        public ViewHolder(View itemView) {
            super(itemView);

            main_category_id=itemView.findViewById(R.id.main_category_id);
            main_category_name=itemView.findViewById(R.id.main_category_name);
            img=itemView.findViewById(R.id.main_category_image);

            // A listener is set once per holder and looks up the row's position when it is tapped,
            // so recycled holders still open the category they currently show.
            itemView.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View view) {
                    // FLAG_ACTIVITY_NEW_TASK allows the start to succeed even when the shared
                    // context is not an Activity.
                    mContext.startActivity(new Intent(mContext, ItemDisplayActivity.class).putExtra("categoryid",categoryModels.get(getLayoutPosition()).getCategory_id()).putExtra("categoryname",categoryModels.get(getLayoutPosition()).getCategory_name()).addFlags(Intent.FLAG_ACTIVITY_NEW_TASK));
                }
            });

        }
    }
}
