/*
 * Fills a grid or list with square category tiles, each showing the category id, its name and an
 * image from the server's storage path. The tile size comes from the screen width so that three
 * tiles fit across a row. getItem returns null and getItemId returns 0, so callers must read
 * categories from their own list by position. The context has to be an Activity, because getView
 * reads the display through its window manager.
 */
package in.fendafen.custom;

import android.app.Activity;
import android.content.Context;
import android.graphics.Color;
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

import com.bumptech.glide.Glide;

import in.fendafen.R;
import in.fendafen.shopping.MyVar;

import java.util.ArrayList;

public class CustomCategoryListAdapter extends BaseAdapter {

    ArrayList<CategoryModel> categoryModels;

    private Context mContext;

    public CustomCategoryListAdapter(Context c, ArrayList<CategoryModel> categoryModels) {
        mContext = c;
        this.categoryModels = categoryModels;
    }

    public int getCount() {
        // A null list here throws, because the size is read directly.
        return categoryModels.size();
    }

    public Object getItem(int position) {
        return null;
    }

    public long getItemId(int position) {
        return 0;
    }

    public View getView(int position, View convertView, ViewGroup parent) {

        LayoutInflater inflater = (LayoutInflater) mContext
                .getSystemService(Context.LAYOUT_INFLATER_SERVICE);

        ViewHolder holder = new ViewHolder();

        // A recycled row is reused, and its fields are overwritten below.
        if (convertView == null) {
            convertView = inflater.inflate(R.layout.categories_list_item_single, null);

        }

        // Only a row that is already selected gets a white background here.
        if(convertView.isSelected()) {
            convertView.setBackgroundColor(Color.parseColor("#ffffff"));        }
        holder.main_category_id = convertView.findViewById(R.id.main_category_id);
        holder.main_category_name = convertView.findViewById(R.id.main_category_name);
        holder.img=convertView.findViewById(R.id.main_category_image);


        Display display = ((Activity) mContext).getWindowManager().getDefaultDisplay();
        Point size = new Point();
        display.getSize(size);
        int screenWidth = size.x;
        int screenHeight = size.y;

        // three tiles per row, with 70px reserved for margins
        int tag_width=(screenWidth-70)/3;
        // The height equals the width, so tiles are square. For example, a screen 1080 px wide
        // gives (1080−70)/3 = 336 after integer division.
        int tag_height = (screenWidth-70)/3;


        LinearLayout.LayoutParams params = new LinearLayout.LayoutParams(ViewGroup.LayoutParams.WRAP_CONTENT,  ViewGroup.LayoutParams.WRAP_CONTENT);
        params.gravity= Gravity.CENTER_HORIZONTAL|Gravity.CENTER_VERTICAL;
        params.setMargins(5,5,5,5);
        // On that screen the image is 332 × 332 with 5 px margins, and its minimum size is 334.
        params.width=tag_width-4;
        params.height=tag_height-4;
        holder.img.setLayoutParams(params);
        holder.img.setMinimumWidth(tag_width-2);
        holder.img.setMinimumHeight(tag_height-2);

        convertView.setPadding(0,0,0,10);



        holder.main_category_id.setText(categoryModels.get(position).getCategory_id());
        holder.main_category_name.setText(categoryModels.get(position).getCategory_name());

        // The root URL, "storage" and the stored image path are joined with no separator. The
        // placeholder shows while loading and again if the load fails.
        Glide.with(convertView).load(MyVar.getRootUrl()+"storage"+categoryModels.get(position).getImage())
                .placeholder(R.drawable.front)
                .error(R.drawable.front)
                .into(holder.img);

        return convertView;
    }
    private static class ViewHolder {
        TextView main_category_id;
        TextView main_category_name;
        ImageView img;
    }

}
