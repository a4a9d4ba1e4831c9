/*
 * Lays out the shared category list in a grid, and a tapped category opens ItemDisplayActivity
 * with its id and name. The bottom bar marks the categories tab. Through tabListener, which
 * ProfileActivity also uses, a tap on another tab swaps this screen for the one that tab names.
 * When the screen is started with is_bottom_hide set to "true", the bar is hidden and a back image
 * takes its place.
 */
package in.fendafen.shopping;

import android.app.Activity;
import android.content.Intent;
import android.os.Bundle;
import android.view.View;
import android.widget.AdapterView;
import android.widget.GridView;

import androidx.annotation.IdRes;
import androidx.appcompat.app.AppCompatActivity;

import com.roughike.bottombar.BottomBar;
import com.roughike.bottombar.OnTabSelectListener;

import in.fendafen.R;
import in.fendafen.custom.CategoryModel;
import in.fendafen.custom.CustomCategoryListAdapter;

import java.util.ArrayList;

public class CategoryActivity extends AppCompatActivity {

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_category);

        // Kept final so the click listener below reads the same list the adapter shows; the grid's
        // position indexes straight into it.
        final ArrayList<CategoryModel> categories = MyVar.getCatergory_arraylist();
        GridView gridView = findViewById(R.id.grid_view);
        gridView.setAdapter(new CustomCategoryListAdapter(CategoryActivity.this, categories));
        gridView.setOnItemClickListener(new AdapterView.OnItemClickListener() {
            @Override
            public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
                startActivity(new Intent(getApplicationContext(), ItemDisplayActivity.class)
                        .putExtra("categoryid", categories.get(position).getCategory_id())
                        .putExtra("categoryname", categories.get(position).getCategory_name()));
            }
        });

        BottomBar bottomBar = findViewById(R.id.navigation);
        // Calling equals on the constant means a missing (null) extra simply leaves the bar shown.
        if ("true".equals(getIntent().getStringExtra("is_bottom_hide"))) {
            bottomBar.setVisibility(View.GONE);
            findViewById(R.id.imageView5).setVisibility(View.VISIBLE);
            findViewById(R.id.imageView5).setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    CategoryActivity.super.onBackPressed();
                }
            });
        }
        bottomBar.setDefaultTab(R.id.navigation_categories);
        bottomBar.setOnTabSelectListener(tabListener(this));
    }

    /** The bottom bar's tabs, as CartActivity's: each opens its screen in place of this one. */
    static OnTabSelectListener tabListener(final Activity activity) {
        return new OnTabSelectListener() {
            @Override
            public void onTabSelected(@IdRes int tabId) {
                Class<?> screen;
                switch (tabId) {
                    case R.id.navigation_home:
                        screen = MainActivity.class;
                        break;
                    case R.id.navigation_categories:
                        screen = CategoryActivity.class;
                        break;
                    case R.id.navigation_cart:
                        screen = CartActivity.class;
                        break;
                    // Any id not matched above, including navigation_account used by
                    // ProfileActivity, leads to ProfileActivity.
                    default:
                        screen = ProfileActivity.class;
                }
                // Selecting the current screen's own tab does nothing. Otherwise the new screen
                // starts and this one finishes, so tabs swap rather than stack; for example,
                // tapping Cart from Profile leaves only CartActivity.
                if (screen != activity.getClass()) {
                    activity.startActivity(new Intent(activity, screen));
                    activity.finish();
                }
            }
        };
    }
}
