/*
 * Robolectric tests for the category product screen, opened with categoryid and categoryname
 * extras after a region is stored. They check the title, the category's products for that region
 * and the empty state. They also check paging: scrolling the grid to its last cell asks the
 * backend for the next page, an empty page ends paging with a toast, and a failed page is asked
 * for again on a later scroll once the backend is back.
 */
package in.fendafen.shopping;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.content.Intent;
import android.database.DataSetObserver;
import android.os.Looper;
import android.view.View;
import android.widget.GridView;
import android.widget.TextView;

import in.fendafen.R;
import in.fendafen.ShopTestBase;

import java.io.IOException;
import java.time.Duration;

import org.junit.Test;
import org.robolectric.Robolectric;
import org.robolectric.annotation.Config;
import org.robolectric.shadows.ShadowToast;

import storefront.BackendServer;

public class ItemDisplayActivityTest extends ShopTestBase {

    /**
     * The first argument picks the stored region, which decides which products the screen asks
     * for.
     */
    private ItemDisplayActivity open(String region, String id, String name) {
        useRegion(region, "40", "500", true, true, true);
        return Robolectric.buildActivity(ItemDisplayActivity.class, new Intent(app, ItemDisplayActivity.class)
                .putExtra("categoryid", id).putExtra("categoryname", name)).setup().get();
    }

    /**
     * Builds a fresh cell for the position instead of reading a visible child, so it also works
     * for cells scrolled out of view.
     */
    private static String name(GridView grid, int position) {
        return ((TextView) grid.getAdapter().getView(position, null, grid).findViewById(R.id.pro_name)).getText().toString();
    }

    /** Category products: title, the category's products of the stored region, a tap opens the item. */
    @Test
    public void showsTheCategoryProductsOfTheRegion() {
        ItemDisplayActivity display = open("1", "3", "Spices");
        assertEquals("Product (Spices)", ((TextView) display.findViewById(R.id.textView8)).getText().toString());
        GridView grid = display.findViewById(R.id.grid_view_home);
        // The adapter may still be null until the response arrives, so the wait checks it before
        // counting children.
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

    /** Category products: scrolled down, "Top" shows and the grid is told of the next page, until "[]" says "Loading Completed". */
    @Test
    @Config(qualifiers = "w320dp-h320dp")
    public void scrollingToTheEndLoadsTheNextPage() {
        // Region 3's Grains category fills a four-item first page here and leaves a fifth item for
        // page two.
        ItemDisplayActivity display = open("3", "1", "Grains");
        GridView grid = display.findViewById(R.id.grid_view_home);
        waitFor(() -> grid.getAdapter() != null && grid.getCount() == 4);
        // A one-element array lets the anonymous observer set a flag the test can read, since
        // captured locals must be effectively final.
        boolean[] told = new boolean[1];
        grid.getAdapter().registerDataSetObserver(new DataSetObserver() {
            @Override
            public void onChanged() {
                told[0] = true;
            }
        });
        // Selecting the last cell reaches the end of the grid, which shows the Top control and
        // starts the next page request.
        grid.setSelection(3);
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(100));
        assertEquals(View.VISIBLE, display.findViewById(R.id.go_to_top).getVisibility());
        waitFor(() -> grid.getAdapter().getCount() == 5);
        // Two more seconds let the adapter's change notification reach the observer before the
        // flag is checked.
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofSeconds(2));
        assertTrue(told[0]);
        assertEquals(5, grid.getCount());
        assertEquals("Ponni Rice 5kg", name(grid, 4));
        // Reaching the end again asks for the following page, which comes back as "[]"; the loop
        // keeps idling the looper until that toast appears, and the count stays at 5.
        grid.setSelection(4);
        waitFor(() -> {
            shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(100));
            return "Loading Completed".equals(ShadowToast.getTextOfLatestToast());
        });
        assertEquals(5, grid.getCount());
    }

    /** Category products: a page that fails toasts, and the next scroll to the end asks for the same page again. */
    @Test
    @Config(qualifiers = "w320dp-h320dp")
    public void aFailedPageIsAskedForAgainAtTheNextScroll() throws IOException {
        ItemDisplayActivity display = open("3", "1", "Grains");
        GridView grid = display.findViewById(R.id.grid_view_home);
        waitFor(() -> grid.getAdapter() != null && grid.getCount() == 4);
        // With the backend stopped, the next-page request fails.
        server.stop();
        grid.setSelection(3);
        waitFor(() -> "Sorry cannot load more data".equals(ShadowToast.getTextOfLatestToast()));
        assertEquals(View.GONE, display.findViewById(R.id.show_hide).getVisibility());
        // The restarted server may have a different url, so the root url is pointed at it again.
        server = BackendServer.start(0);
        MyVar.setRootUrl(server.url());
        // Scrolling back to the top first makes the next move to the end a new arrival at the end,
        // which retries the same page.
        grid.setSelection(0);
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(100));
        grid.setSelection(3);
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(100));
        waitFor(() -> grid.getAdapter().getCount() == 5);
        assertEquals("Ponni Rice 5kg", name(grid, 4));
    }
}
