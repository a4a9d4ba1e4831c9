/*
 * Robolectric tests for the home screen: the region line, slider carousel, featured strip and
 * paged product grid, plus the region picker, grid add-to-cart and the links to other screens. The
 * fields hold the current controller, activity and grid. openHome sets them for a fresh home
 * screen, and showGrid must be called again whenever the activity is recreated or reopened,
 * because name() reads whatever grid is stored. Several tests stop and restart the backend to
 * drive the failure and retry paths.
 */
package in.fendafen.shopping;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Dialog;
import android.os.Looper;
import android.view.View;
import android.view.ViewGroup;
import android.widget.GridView;
import android.widget.RadioGroup;
import android.widget.TextView;

import androidx.recyclerview.widget.RecyclerView;

import in.fendafen.R;
import in.fendafen.ShopTestBase;
import in.fendafen.custom.CartModel;

import java.io.IOException;
import java.time.Duration;
import java.util.ArrayList;

import org.junit.Test;
import org.robolectric.Robolectric;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowToast;

import storefront.BackendServer;

public class MainActivityTest extends ShopTestBase {
    /**
     * Kept so tests can detect recreation by comparing controller.get() with main.
     */
    private ActivityController<MainActivity> controller;
    private MainActivity main;
    private GridView grid;

    /**
     * Clears the static category list so the final wait ends only on this run's load, then idles
     * the looper once more so work posted after the loads is done.
     */
    private void openHome() {
        MyVar.setCatergory_arraylist(null);
        useRegion("1", "40", "500", true, true, true);
        controller = Robolectric.buildActivity(MainActivity.class).setup();
        showGrid(controller.get());
        waitFor(() -> MyVar.getCatergory_arraylist() != null);
        shadowOf(Looper.getMainLooper()).idle();
    }

    /**
     * Runs 100 ms of main-looper work, then waits for the first page of four products in the new
     * activity's grid.
     */
    private void showGrid(MainActivity shown) {
        main = shown;
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(100));
        grid = main.findViewById(R.id.grid_view_home);
        waitFor(() -> grid.getAdapter() != null && grid.getAdapter().getCount() == 4);
    }

    /**
     * Builds a fresh view for the position, so it can read items that are not on screen.
     */
    private String name(int position) {
        return ((TextView) grid.getAdapter().getView(position, null, grid).findViewById(R.id.pro_name)).getText().toString();
    }

    private static String text(View view) {
        return ((TextView) view).getText().toString();
    }

    /** Home: region line, slider pages (only linked ones open their category), featured strip opening its item. */
    @Test
    public void showsRegionSlidersAndFeaturedProducts() {
        openHome();
        waitFor(() -> text(main.findViewById(R.id.region_name)).equals("Your Region : Central City"));
        ViewGroup carousel = main.findViewById(R.id.carouselView);
        waitFor(() -> carousel.getChildCount() == 3);
        // performClick returns false for the first slide because no click listener is set on it,
        // and true for the second, which opens its category.
        assertFalse(carousel.getChildAt(0).performClick());
        assertTrue(carousel.getChildAt(1).performClick());
        ItemDisplayActivity display = next(main, ItemDisplayActivity.class);
        assertEquals("1", display.getIntent().getStringExtra("categoryid"));
        assertEquals("Grains", display.getIntent().getStringExtra("categoryname"));

        RecyclerView featured = main.findViewById(R.id.recycler_view);
        waitFor(() -> featured.getChildCount() == 3);
        assertEquals(View.VISIBLE, main.findViewById(R.id.show_shide_featured_products).getVisibility());
        assertEquals("Wheat Flour 5kg", text(featured.getChildAt(1).findViewById(R.id.pro_name)));
        featured.getChildAt(1).performClick();
        assertEquals("104", next(main, ItemDetailActivity.class).getIntent().getStringExtra("itemid"));
    }

    /** Home grid: page 1 of the region, next page at the bottom of the scroll view (again after a failed one), "Loading Completed" at "[]". */
    @Test
    public void productGridLoadsNextPagesAtTheBottomUntilEmpty() throws IOException {
        openHome();
        assertEquals("Basmati Rice 1kg", name(0));
        View scroll = main.findViewById(R.id.scroll_view);
        // Stopping the backend makes the first bottom-of-scroll request fail with a toast and
        // leaves show_hide gone.
        server.stop();
        scroll.scrollTo(0, 100000);
        waitFor(() -> "Sorry cannot load more data".equals(ShadowToast.getTextOfLatestToast()));
        assertEquals(View.GONE, main.findViewById(R.id.show_hide).getVisibility());
        server = BackendServer.start(0);
        MyVar.setRootUrl(server.url());
        // Scrolling to the top and back down is a fresh arrival at the bottom; show_hide turns
        // visible at once, and the retried page brings the count from 4 to 7.
        scroll.scrollTo(0, 0);
        scroll.scrollTo(0, 100000);
        assertEquals(View.VISIBLE, main.findViewById(R.id.show_hide).getVisibility());
        waitFor(() -> grid.getAdapter().getCount() == 7);
        assertEquals("Red Chilli Powder 200g", name(4));
        assertEquals(View.GONE, main.findViewById(R.id.show_hide).getVisibility());

        // With page two in, reaching the bottom again asks for the next page, which is "[]": the
        // toast says "Loading Completed" and the count stays at 7.
        shadowOf(Looper.getMainLooper()).idle();
        scroll.scrollTo(0, 100000);
        waitFor(() -> "Loading Completed".equals(ShadowToast.getTextOfLatestToast()));
        assertEquals(7, grid.getAdapter().getCount());
        // Once loading is complete, another arrival at the bottom leaves show_hide gone.
        scroll.scrollTo(0, 0);
        scroll.scrollTo(0, 100000);
        assertEquals(View.GONE, main.findViewById(R.id.show_hide).getVisibility());
    }

    /** Home: a grid cell or featured card reused for a discounted item shows its discount and struck price. */
    @Test
    public void reusedCellsShowTheDiscountOfTheirNewItem() {
        openHome();
        // Passing item 0's view as the convert view makes the adapter rebind a used cell to item
        // 1, so the discount views must become visible for item 1 even though the view came from
        // item 0.
        View reused = grid.getAdapter().getView(1, grid.getAdapter().getView(0, null, grid), grid);
        assertEquals(View.VISIBLE, reused.findViewById(R.id.discount).getVisibility());
        assertEquals(View.VISIBLE, reused.findViewById(R.id.dc_price).getVisibility());
        assertEquals(0, reused.findViewById(R.id.price).getPaddingBottom());

        RecyclerView featured = main.findViewById(R.id.recycler_view);
        waitFor(() -> featured.getChildCount() == 3);
        // Binding card 0's holder to position 1 checks the same reuse case for the featured
        // adapter; the raw-type cast lets bindViewHolder accept the holder.
        RecyclerView.ViewHolder card = featured.getChildViewHolder(featured.getChildAt(0));
        ((RecyclerView.Adapter) featured.getAdapter()).bindViewHolder(card, 1);
        assertEquals("20% off", text(card.itemView.findViewById(R.id.dc_pc)));
        assertEquals(View.VISIBLE, card.itemView.findViewById(R.id.dc_pc).getVisibility());
        assertEquals(View.VISIBLE, card.itemView.findViewById(R.id.ori_price).getVisibility());
    }

    /** Home: when every request fails, the loading dialogs close and only the region request's retry dialog stays. */
    @Test
    public void failedRequestsCloseTheLoadingDialogs() {
        useRegion("1", "40", "500", true, true, true);
        // A root url under a path the server does not serve makes every request fail.
        MyVar.setRootUrl(server.url() + "missing/");
        Robolectric.buildActivity(MainActivity.class).setup();
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(100));
        // The wait ends when exactly one dialog is still showing and it is the one with an ok
        // button.
        waitFor(() -> ShadowDialog.getShownDialogs().stream().filter(Dialog::isShowing).count() == 1
                && ShadowDialog.getShownDialogs().stream().anyMatch(dialog -> dialog.isShowing() && dialog.findViewById(R.id.ok) != null));
        Dialog retry = ShadowDialog.getShownDialogs().stream().filter(Dialog::isShowing).findFirst().get();
        assertEquals("Retry", text(retry.findViewById(R.id.ok)));
    }

    /** Region change: the picked region, its fees and flags are stored, shown, and only its products are loaded, also on Home opened again. */
    @Test
    public void changingTheRegionStoresItAndLoadsItsProducts() {
        openHome();
        waitFor(() -> text(main.findViewById(R.id.region_name)).equals("Your Region : Central City"));
        main.findViewById(R.id.clickshow).performClick();
        Dialog dialog = ShadowDialog.getLatestDialog();
        RadioGroup regions = dialog.findViewById(R.id.radio_region);
        assertEquals(3, regions.getChildCount());
        // Child 1 is the second region; after ok, its id, name, both fees and the three flags can
        // be read back through MyVar.
        regions.getChildAt(1).performClick();
        dialog.findViewById(R.id.ok).performClick();

        MyVar myVar = new MyVar(app);
        assertEquals("2", myVar.getRegion());
        assertEquals("North Hills", myVar.getRegionName());
        assertEquals("0", myVar.getDeliveryFeeNormal());
        assertEquals("0", myVar.getDeliveryFeeCharge());
        assertTrue(myVar.isSelfPickup());
        assertFalse(myVar.isHomeDelivery());
        assertFalse(myVar.isCOD());
        // Changing the region recreates the home screen, so the test waits for a new instance and
        // calls showGrid on it before reading names.
        waitFor(() -> controller.get() != main);
        showGrid(controller.get());
        assertEquals("Your Region : North Hills", text(main.findViewById(R.id.region_name)));
        assertEquals("Rice Flour 500g", name(1));
        assertEquals("Toor Dal 1kg", name(3));

        // Going to categories and back opens a new home screen, which must still load region 2's
        // products.
        main.findViewById(R.id.navigation_categories).performClick();
        next(main, CategoryActivity.class).findViewById(R.id.navigation_home).performClick();
        showGrid(next(main, MainActivity.class));
        assertEquals("Rice Flour 500g", name(1));
    }

    /** Grid add-to-cart: a new line per item, the same item again raises its quantity; the cart tab counts lines. */
    @Test
    public void gridAddToCartAddsLinesAndRaisesQuantity() {
        openHome();
        grid.getChildAt(0).findViewById(R.id.main_addtocart).performClick();
        assertEquals("Item Added Successfully", ShadowToast.getTextOfLatestToast());
        grid.getChildAt(3).findViewById(R.id.main_addtocart).performClick();
        grid.getChildAt(0).findViewById(R.id.main_addtocart).performClick();
        assertEquals(2, MyVar.getCart_ArrayList().size());
        assertEquals("101", MyVar.getCart_ArrayList().get(0).getItem_id());
        assertEquals("2", MyVar.getCart_ArrayList().get(0).getQty());
        assertEquals("104", MyVar.getCart_ArrayList().get(1).getItem_id());
        assertEquals("1", MyVar.getCart_ArrayList().get(1).getQty());
        // The label is checked only after one second of main-looper work has run.
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(1000));
        assertEquals("Cart (2)", text(main.findViewById(R.id.navigation_cart)));
    }

    /** Search icon and the bottom tabs open their screens; Home gone, its cart badge stops updating. */
    @Test
    public void searchAndTabsOpenTheirScreens() {
        openHome();
        main.findViewById(R.id.search).performClick();
        next(main, SearchActivity.class);
        main.findViewById(R.id.navigation_cart).performClick();
        next(main, CartActivity.class);
        main.findViewById(R.id.navigation_account).performClick();
        next(main, ProfileActivity.class);
        assertTrue(main.isFinishing());

        // Waits until the carousel and featured list are filled so their loads have finished
        // before the activity is destroyed.
        waitFor(() -> ((ViewGroup) main.findViewById(R.id.carouselView)).getChildCount() == 3
                && ((ViewGroup) main.findViewById(R.id.recycler_view)).getChildCount() == 3);
        controller.pause().stop().destroy();
        ArrayList<CartModel> cart = new ArrayList<>();
        cart.add(new CartModel("101", "Basmati Rice 1kg", "GR-101", "120", "1", "120", "0", "/products/basmati.png"));
        // A cart change after destroy must not reach the old screen: two seconds later its label
        // still reads "Cart".
        MyVar.setCart_ArrayList(cart);
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofSeconds(2));
        assertEquals("Cart", text(main.findViewById(R.id.navigation_cart)));
    }
}
