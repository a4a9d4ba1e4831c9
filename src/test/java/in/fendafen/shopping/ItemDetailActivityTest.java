/*
 * Robolectric tests for the item detail screen, each opened with an itemid extra against the test
 * backend and checked once the item name has loaded. They cover how prices, discounts, SKU and
 * description are shown, and the quantity box with its plus and minus buttons. They also check
 * adding to the shared cart in MyVar, directly or through the sliding panel, what happens when the
 * item is missing or there is no mobile network, and the links to related items, the cart preview
 * and home.
 */
package in.fendafen.shopping;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.content.Intent;
import android.graphics.Paint;
import android.net.ConnectivityManager;
import android.os.Looper;
import android.view.View;
import android.view.ViewGroup;
import android.widget.EditText;
import android.widget.TextView;

import androidx.recyclerview.widget.RecyclerView;

import in.fendafen.R;
import in.fendafen.ShopTestBase;
import in.fendafen.custom.CartModel;

import java.time.Duration;
import java.util.ArrayList;

import org.junit.Test;
import org.robolectric.Robolectric;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowToast;

public class ItemDetailActivityTest extends ShopTestBase {

    /**
     * Waiting on the name, not just on setup, is needed because the item arrives asynchronously;
     * the other fields are checked only after this point.
     */
    private ItemDetailActivity open(String itemid, String name) {
        useRegion("1", "40", "500", true, true, true);
        ItemDetailActivity detail = Robolectric.buildActivity(ItemDetailActivity.class,
                new Intent(app, ItemDetailActivity.class).putExtra("itemid", itemid)).setup().get();
        waitFor(() -> text(detail, R.id.item_name).equals(name));
        return detail;
    }

    private static String text(ItemDetailActivity detail, int id) {
        return ((TextView) detail.findViewById(id)).getText().toString();
    }

    /** Item detail: name, price, SKU, description dialog, one carousel page per image. */
    @Test
    public void showsTheItem() {
        ItemDetailActivity detail = open("101", "Basmati Rice 1kg");
        assertEquals("120", text(detail, R.id.amt));
        assertEquals(View.GONE, detail.findViewById(R.id.amt1).getVisibility());
        assertEquals(View.GONE, detail.findViewById(R.id.discount).getVisibility());
        assertEquals("SKU : GR-101", text(detail, R.id.item_sku));
        assertEquals(2, ((ViewGroup) detail.findViewById(R.id.carouselView)).getChildCount());
        detail.findViewById(R.id.on_click_desc).performClick();
        assertEquals("Long grain aged basmati rice.",
                ((TextView) ShadowDialog.getLatestDialog().findViewById(R.id.description)).getText().toString());
    }

    /** Item detail: a discount shows the sell price, the struck-out price and "N% off"; empty description and SKU are hidden. */
    @Test
    public void showsDiscountsAndHidesEmptyFields() {
        ItemDetailActivity brown = open("102", "Brown Rice 1kg");
        assertEquals("135", text(brown, R.id.amt));
        assertEquals("150", text(brown, R.id.amt1));
        assertTrue((((TextView) brown.findViewById(R.id.amt1)).getPaintFlags() & Paint.STRIKE_THRU_TEXT_FLAG) != 0);
        // Worked example: a struck-out list price of 150 and a sell price of 135 give a saving of
        // 15, which is 10% of 150, shown as "10% off".
        assertEquals("10% off", text(brown, R.id.discount));
        assertEquals(View.GONE, brown.findViewById(R.id.desc_parent).getVisibility());

        // Item 103 is the opposite case: it has no SKU, so that line is gone, but it has a
        // description, so its block is shown.
        ItemDetailActivity flour = open("103", "Rice Flour 500g");
        assertEquals(View.GONE, flour.findViewById(R.id.item_sku).getVisibility());
        assertEquals(View.VISIBLE, flour.findViewById(R.id.desc_parent).getVisibility());
    }

    /** Item detail: quantity never below 1; add to cart and the panel's confirm add a line or raise the one there. */
    @Test
    public void addsTheChosenQuantityToTheCart() {
        // Pre-filling the cart with one other item makes this item's new line land at index 1 and
        // lets the badge count go from 1 to 2.
        ArrayList<CartModel> cart = new ArrayList<>();
        cart.add(new CartModel("105", "Red Chilli Powder 200g", "SP-105", "80", "1", "80", "0", "/products/chilli-powder.png"));
        MyVar.setCart_ArrayList(cart);
        ItemDetailActivity detail = open("104", "Wheat Flour 5kg");
        assertEquals("1", text(detail, R.id.cart_item_numbers));
        // Minus at quantity 1 leaves it at 1; then plus, plus, minus takes the box through 2, 3
        // and back to 2.
        detail.findViewById(R.id.minus_qty).performClick();
        assertEquals("1", text(detail, R.id.edt_qty));
        detail.findViewById(R.id.add_qty).performClick();
        detail.findViewById(R.id.add_qty).performClick();
        detail.findViewById(R.id.minus_qty).performClick();
        assertEquals("2", text(detail, R.id.edt_qty));
        detail.findViewById(R.id.addtocart).performClick();
        CartModel line = MyVar.getCart_ArrayList().get(1);
        assertEquals("104", line.getItem_id());
        assertEquals("2", line.getQty());
        // The line's price covers both units: 200 for 2, the same figure the panel shows as "₹
        // 200" below.
        assertEquals("200", line.getDis_price());
        assertEquals("2", text(detail, R.id.cart_item_numbers));
        assertEquals(View.VISIBLE, detail.findViewById(R.id.snackbar_action).getVisibility());

        detail.findViewById(R.id.select_qty).performClick();
        assertEquals(View.VISIBLE, detail.findViewById(R.id.hidden_panel).getVisibility());
        assertEquals("₹ 200", text(detail, R.id.amt_panel));
        // Plus in the panel moves the box from 2 to 3, and confirming adds those 3 to the existing
        // line of 2, giving 5 without creating a third line.
        detail.findViewById(R.id.add_qty).performClick();
        detail.findViewById(R.id.confirm_addtocart).performClick();
        assertEquals(2, MyVar.getCart_ArrayList().size());
        assertEquals("5", MyVar.getCart_ArrayList().get(1).getQty());
        // The panel hides only after a delay, so the looper is run forward 500 ms before checking
        // that it is gone.
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(500));
        assertEquals(View.GONE, detail.findViewById(R.id.hidden_panel).getVisibility());
    }

    /** Item detail: a cleared quantity box counts as 1 for minus, plus, add to cart and the panel's confirm. */
    @Test
    public void aClearedQuantityCountsAsOne() {
        ItemDetailActivity detail = open("104", "Wheat Flour 5kg");
        EditText qty = detail.findViewById(R.id.edt_qty);
        // Each clear-then-click step checks one control: plus on an empty box gives 2 and minus
        // gives 1, so the empty text is read as 1 before it changes.
        qty.setText("");
        detail.findViewById(R.id.add_qty).performClick();
        assertEquals("2", text(detail, R.id.edt_qty));
        qty.setText("");
        detail.findViewById(R.id.minus_qty).performClick();
        assertEquals("1", text(detail, R.id.edt_qty));
        qty.setText("");
        // Add to cart with an empty box makes the line at index 0 with quantity 1.
        detail.findViewById(R.id.addtocart).performClick();
        assertEquals("1", MyVar.getCart_ArrayList().get(0).getQty());
        detail.findViewById(R.id.select_qty).performClick();
        qty.setText("");
        // Confirming from the panel with an empty box adds 1 to that same line, so there is still
        // one line, now with quantity 2.
        detail.findViewById(R.id.confirm_addtocart).performClick();
        assertEquals(1, MyVar.getCart_ArrayList().size());
        assertEquals("2", MyVar.getCart_ArrayList().get(0).getQty());
    }

    /** Item detail: an item the backend lacks takes the progress overlay away and adds nothing; with no mobile radio the late connection check toasts. */
    @Test
    public void failedRequestAndMissingRadioNeitherBlockNorCrash() {
        useRegion("1", "40", "500", true, true, true);
        // Item 999 is not served by the test backend, so the request fails; waiting for the
        // progress holder to go away shows that the failure path removes the overlay.
        ItemDetailActivity missing = Robolectric.buildActivity(ItemDetailActivity.class,
                new Intent(app, ItemDetailActivity.class).putExtra("itemid", "999")).setup().get();
        waitFor(() -> missing.findViewById(R.id.progressBarHolder).getVisibility() == View.GONE);
        // With no item loaded, the panel's confirm only toasts, and the cart list stays null.
        missing.findViewById(R.id.select_qty).performClick();
        missing.findViewById(R.id.confirm_addtocart).performClick();
        assertEquals("Loading... Please try again", ShadowToast.getTextOfLatestToast());
        assertNull(MyVar.getCart_ArrayList());

        // Clearing the mobile network info leaves the connection check with no mobile radio;
        // idling 30 seconds lets that delayed check run and toast.
        shadowOf(app.getSystemService(ConnectivityManager.class)).setNetworkInfo(ConnectivityManager.TYPE_MOBILE, null);
        open("101", "Basmati Rice 1kg");
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofSeconds(30));
        assertEquals("Sorry, slow or bad internet connection", ShadowToast.getTextOfLatestToast());
    }

    /** Item detail: related products shown and tappable; cart preview and home links. */
    @Test
    public void relatedProductsAndLinksOpenTheirScreens() {
        ItemDetailActivity detail = open("101", "Basmati Rice 1kg");
        RecyclerView related = detail.findViewById(R.id.recycler_view);
        // The related list fills after the item itself, so the test waits for its two children
        // before reading them.
        waitFor(() -> related.getChildCount() == 2);
        assertEquals(View.VISIBLE, detail.findViewById(R.id.show_shide_related_products).getVisibility());
        assertEquals("Brown Rice 1kg", ((TextView) related.getChildAt(0).findViewById(R.id.pro_name)).getText().toString());
        related.getChildAt(1).performClick();
        assertEquals("103", next(detail, ItemDetailActivity.class).getIntent().getStringExtra("itemid"));

        detail.findViewById(R.id.preview_cart).performClick();
        // The cart preview passes is_bottom_hide as the string "true", not as a boolean extra.
        assertEquals("true", next(detail, CartActivity.class).getIntent().getStringExtra("is_bottom_hide"));
        detail.findViewById(R.id.home).performClick();
        next(detail, MainActivity.class);
        assertTrue(detail.isFinishing());
    }
}
