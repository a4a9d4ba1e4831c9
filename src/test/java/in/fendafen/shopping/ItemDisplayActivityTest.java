package in.fendafen.shopping;

import static org.junit.Assert.assertEquals;
import static org.robolectric.Shadows.shadowOf;

import android.content.Intent;
import android.os.Looper;
import android.view.View;
import android.widget.GridView;
import android.widget.TextView;

import in.fendafen.R;
import in.fendafen.ShopTestBase;

import java.time.Duration;

import org.junit.Test;
import org.robolectric.Robolectric;
import org.robolectric.annotation.Config;
import org.robolectric.shadows.ShadowToast;

public class ItemDisplayActivityTest extends ShopTestBase {

    private ItemDisplayActivity open(String region, String id, String name) {
        useRegion(region, "40", "500", true, true, true);
        return Robolectric.buildActivity(ItemDisplayActivity.class, new Intent(app, ItemDisplayActivity.class)
                .putExtra("categoryid", id).putExtra("categoryname", name)).setup().get();
    }

    private static String name(GridView grid, int position) {
        return ((TextView) grid.getAdapter().getView(position, null, grid).findViewById(R.id.pro_name)).getText().toString();
    }

    /** Category products: title, the category's products of the stored region, a tap opens the item. */
    @Test
    public void showsTheCategoryProductsOfTheRegion() {
        ItemDisplayActivity display = open("1", "3", "Spices");
        assertEquals("Product (Spices)", ((TextView) display.findViewById(R.id.textView8)).getText().toString());
        GridView grid = display.findViewById(R.id.grid_view_home);
        waitFor(() -> grid.getAdapter() != null && grid.getChildCount() == 3);
        assertEquals("Red Chilli Powder 200g", name(grid, 0));
        assertEquals("Turmeric Powder 200g", name(grid, 1));
        assertEquals("Black Pepper Whole 100g", name(grid, 2));
        assertEquals(View.GONE, display.findViewById(R.id.no_items).getVisibility());
        grid.getChildAt(1).performClick();
        assertEquals("106", next(display, ItemDetailActivity.class).getIntent().getStringExtra("itemid"));
    }

    /** Category products: a category without products in the region shows "No items found". */
    @Test
    public void categoryWithoutProductsInTheRegionShowsNoItems() {
        ItemDisplayActivity display = open("1", "4", "Beverages");
        waitFor(() -> display.findViewById(R.id.no_items).getVisibility() == View.VISIBLE);
        assertEquals(0, ((GridView) display.findViewById(R.id.grid_view_home)).getAdapter().getCount());
    }

    /** Category products: scrolled to the end, the grid shows the next page, until "[]" says "Loading Completed". */
    @Test
    @Config(qualifiers = "w320dp-h320dp")
    public void scrollingToTheEndLoadsTheNextPage() {
        ItemDisplayActivity display = open("3", "1", "Grains");
        GridView grid = display.findViewById(R.id.grid_view_home);
        waitFor(() -> grid.getAdapter() != null && grid.getCount() == 4);
        grid.setSelection(3);
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(100));
        waitFor(() -> grid.getAdapter().getCount() == 5);
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofSeconds(2));
        assertEquals(5, grid.getCount());
        assertEquals("Ponni Rice 5kg", name(grid, 4));
        grid.setSelection(4);
        waitFor(() -> {
            shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(100));
            return "Loading Completed".equals(ShadowToast.getTextOfLatestToast());
        });
        assertEquals(5, grid.getCount());
    }
}
