/*
 * Adapter for the category side list; each row shows a category's id and name from the given
 * ArrayList, whose size sets the row count, and recycled rows are reused.
 */
package in.fendafen.custom;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.TextView;

import in.fendafen.R;

import java.util.ArrayList;

public class CustomNavCategoryListAdapter extends BaseAdapter {

    private Context mContext;
    /**
     * Held by reference; getCount and getView read this list's current contents on each call.
     */
    ArrayList<CategoryModel> categoryModels;

    public CustomNavCategoryListAdapter(Context c, ArrayList<CategoryModel> categoryModels) {
        mContext = c;
        this.categoryModels = categoryModels;
    }

    @Override
    public int getCount() {
        return categoryModels.size();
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
    public View getView(int i, View convertView, ViewGroup parent) {
        View grid;

        LayoutInflater inflater = (LayoutInflater) mContext
                .getSystemService(Context.LAYOUT_INFLATER_SERVICE);


        if (convertView == null) {
            grid = inflater.inflate(R.layout.custom_left_nav_list_item, null);

        } else {
            grid = convertView;
        }

        TextView id = grid.findViewById(R.id.id);
        TextView name = grid
                .findViewById(R.id.name);
        id.setText(categoryModels.get(i).getCategory_id());
        name.setText(categoryModels.get(i).getCategory_name());

        // The row at index 0 is put into the selected state so the first category starts out
        // marked; other positions leave the selected flag untouched.
        if (i == 0) {
            grid.setSelected(true);
        }
        return grid;
    }
}
