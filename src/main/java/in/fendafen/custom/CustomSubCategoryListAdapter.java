/*
 * Supplies a list or grid with one row per subcategory from three parallel string arrays indexed
 * by position. getView reuses the recycled row when one is passed in, otherwise inflates the
 * single-item layout, then writes the id and name into its text views and has Glide load the image
 * URL into the image view.
 */
package in.fendafen.custom;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.ImageView;
import android.widget.TextView;

import com.bumptech.glide.Glide;

import in.fendafen.R;

public class CustomSubCategoryListAdapter extends BaseAdapter {

    private Context mContext;
    private final String[] sub_category_id_str;
    private final String[] sub_category_name_str;
    private final String[] sub_category_img_str;

    public CustomSubCategoryListAdapter(Context c,String[] id, String[] name, String[]img) {

        mContext = c;
        this.sub_category_id_str=id;
        this.sub_category_name_str=name;
        this.sub_category_img_str=img;

    }

    @Override
    public int getCount() {
        // The row count comes from the id array alone, so the name and image arrays need at least
        // as many entries or getView throws ArrayIndexOutOfBoundsException.
        return sub_category_id_str.length;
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
            grid = inflater.inflate(R.layout.sub_category_item_single, null);
        }else{
            grid = convertView;
        }
        TextView sub_category_id_tv = grid.findViewById(R.id.sub_category_id);
        TextView sub_category_name_tv = grid.findViewById(R.id.sub_category_name);
        ImageView sub_category_img_iv = grid.findViewById(R.id.sub_category_img);
        sub_category_id_tv.setText(sub_category_id_str[position]);
        sub_category_name_tv.setText(sub_category_name_str[position]);
        // The same drawable serves as placeholder while loading and as fallback when the load
        // fails.
        Glide.with(grid).load(sub_category_img_str[position]).placeholder(R.drawable.front).error(R.drawable.front).into(sub_category_img_iv);
        return grid;
    }
}
