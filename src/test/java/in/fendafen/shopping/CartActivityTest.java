package in.fendafen.shopping;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.app.Dialog;
import android.content.Intent;
import android.graphics.Paint;
import android.view.View;
import android.widget.EditText;
import android.widget.ListView;
import android.widget.RadioGroup;
import android.widget.TextView;

import in.fendafen.R;
import in.fendafen.ShopTestBase;
import in.fendafen.custom.CartModel;
import in.fendafen.payumoney.OnlineBuyNowActivity;

import java.util.ArrayList;
import java.util.Arrays;

import org.junit.Test;
import org.robolectric.Robolectric;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowToast;

public class CartActivityTest extends ShopTestBase {

    /**
     * The fourth argument is the price charged (Brown Rice 135) and the sixth the struck-through
     * price (150). 103 has no SKU, and any other id gives Wheat Flour.
     */
    static CartModel line(String id, String qty) {
        // Image URLs follow the current root URL, so they point at this test's server.
        String img = MyVar.getRootUrl() + "storage/products/";
        switch (id) {
            case "101": return new CartModel(id, "Basmati Rice 1kg", "GR-101", "120", qty, "120", "0", img + "basmati-rice.png");
            case "102": return new CartModel(id, "Brown Rice 1kg", "GR-102", "135", qty, "150", "10", img + "brown-rice.png");
            case "103": return new CartModel(id, "Rice Flour 500g", "", "60", qty, "60", "0", img + "rice-flour.png");
            default: return new CartModel(id, "Wheat Flour 5kg", "FL-104", "200", qty, "250", "20", img + "wheat-flour.png");
        }
    }

    static void fill(CartModel... lines) {
        // Copied into an ArrayList because Arrays.asList is fixed-size and the app removes cart
        // lines.
        MyVar.setCart_ArrayList(new ArrayList<>(Arrays.asList(lines)));
    }

    static String text(Activity a, int id) {
        return ((TextView) a.findViewById(id)).getText().toString();
    }

    static String text(View v, int id) {
        return ((TextView) v.findViewById(id)).getText().toString();
    }

    static boolean shown(Activity a, int id) {
        return a.findViewById(id).getVisibility() == View.VISIBLE;
    }

    static void tap(Activity a, int id) {
        a.findViewById(id).performClick();
    }

    static void tap(View v, int id) {
        v.findViewById(id).performClick();
    }

    static void type(Activity a, int id, String value) {
        ((EditText) a.findViewById(id)).setText(value);
    }

    private static View row(Activity cart, int i) {
        ListView list = cart.findViewById(R.id.list_view_cart);
        return list.getAdapter().getView(i, null, list);
    }

    private static int rows(Activity cart) {
        return ((ListView) cart.findViewById(R.id.list_view_cart)).getAdapter().getCount();
    }

    private static ItemDetailActivity addFromDetail(String itemid, String name) {
        ItemDetailActivity detail = Robolectric.buildActivity(ItemDetailActivity.class,
                new Intent().putExtra("itemid", itemid)).setup().get();
        // The item name appears only once the detail request has answered.
        waitFor(() -> name.equals(text(detail, R.id.item_name)));
        tap(detail, R.id.addtocart);
        return detail;
    }

    private static void pick(Activity cart, int dropdown, int index) {
        // The dropdown gets its click listener once its locations have loaded.
        waitFor(() -> cart.findViewById(dropdown).hasOnClickListeners());
        cart.findViewById(dropdown).performClick();
        Dialog dialog = ShadowDialog.getLatestDialog();
        ((RadioGroup) dialog.findViewById(R.id.radio_region)).getChildAt(index).performClick();
        dialog.findViewById(R.id.ok).performClick();
    }

    private static String confirm(Activity cart) {
        // Returns the toast, so each missing choice can be checked by its message.
        tap(cart, R.id.confirm_payment_mode);
        return ShadowToast.getTextOfLatestToast();
    }

    private static void assertOpens(Activity cart, Class<?> form, String mode, String location, String shipping) {
        // This consumes the intent; a second call sees the next started activity or null.
        Intent order = shadowOf(cart).getNextStartedActivity();
        assertEquals(form.getName(), order.getComponent().getClassName());
        assertEquals(mode, order.getStringExtra("delivery_mode"));
        assertEquals(location, order.getStringExtra("location"));
        assertEquals(shipping, order.getStringExtra("shipping_charge"));
    }

    private CartActivity openPanel() {
        CartActivity cart = Robolectric.buildActivity(CartActivity.class).setup().get();
        tap(cart, R.id.btn_buy_now);
        assertTrue(shown(cart, R.id.hidden_panel));
        return cart;
    }

    /** Job 1: the cart lists what was added on the item screens; quantity and removal update the total and Buy Now. */
    @Test
    public void cartShowsAddedLinesAndFollowsQuantityAndRemoval() {
        useRegion("1", "40", "500", true, true, true);
        addFromDetail("102", "Brown Rice 1kg");
        ItemDetailActivity detail = addFromDetail("101", "Basmati Rice 1kg");
        tap(detail, R.id.preview_cart);
        CartActivity cart = next(detail, CartActivity.class);

        assertEquals(2, rows(cart));
        View brown = row(cart, 0);
        assertEquals("Brown Rice 1kg", text(brown, R.id.title));
        assertEquals("SKU : GR-102", text(brown, R.id.subtitle));
        assertEquals("₹ 150", text(brown, R.id.price));
        assertTrue((((TextView) brown.findViewById(R.id.price)).getPaintFlags() & Paint.STRIKE_THRU_TEXT_FLAG) != 0);
        assertEquals("₹ 135", text(brown, R.id.discount_price));
        View basmati = row(cart, 1);
        assertEquals("₹ 120", text(basmati, R.id.discount_price));
        assertEquals(View.GONE, basmati.findViewById(R.id.price).getVisibility());
        // 135 + 120 = 255.
        assertEquals("₹ 255.00", text(cart, R.id.total_price));
        assertEquals("Buy Now (2)", text(cart, R.id.btn_buy_now));
        assertFalse(shown(cart, R.id.navigation));

        tap(row(cart, 0), R.id.add_qty);
        assertEquals("2", text(row(cart, 0), R.id.edt_qty));
        // 2 × 135 + 120 = 390.
        assertEquals("₹ 390.00", text(cart, R.id.total_price));
        tap(row(cart, 0), R.id.minus_qty);
        // Two taps down from 2 stop at 1, so the quantity never falls below 1.
        tap(row(cart, 0), R.id.minus_qty);
        assertEquals("1", text(row(cart, 0), R.id.edt_qty));
        assertEquals("₹ 255.00", text(cart, R.id.total_price));

        tap(row(cart, 0), R.id.img_cancel);
        assertEquals(1, rows(cart));
        assertEquals("Basmati Rice 1kg", text(row(cart, 0), R.id.title));
        assertEquals("Buy Now (1)", text(cart, R.id.btn_buy_now));
        assertTrue(text(cart, R.id.total_price).startsWith("₹ 120"));
        tap(row(cart, 0), R.id.img_cancel);
        // Removing the last line empties the shared cart and swaps the list for the empty-cart
        // view.
        assertEquals(0, MyVar.getCart_ArrayList().size());
        assertTrue(shown(cart, R.id.hide_view_cart));
        assertTrue(shown(cart, R.id.button2));
        assertFalse(shown(cart, R.id.hide_show_panel));
        tap(cart, R.id.imageView5);
        assertTrue(cart.isFinishing());
    }

    /** Job 1 branch: an empty cart offers Shop Now, which goes to the home screen, with the bottom bar shown. */
    @Test
    public void emptyCartOffersShopNow() {
        useRegion("1", "40", "500", true, true, true);
        CartActivity cart = Robolectric.buildActivity(CartActivity.class).setup().get();
        assertTrue(shown(cart, R.id.hide_view_cart));
        assertTrue(shown(cart, R.id.navigation));
        tap(cart, R.id.button2);
        assertEquals(MainActivity.class.getName(), shadowOf(cart).getNextStartedActivity().getComponent().getClassName());
    }

    /** Job 2: Buy Now asks a guest to log in; logged in, home delivery with its fee, a location and COD open the order form. */
    @Test
    public void buyNowLogsInThenHomeDeliveryWithCodOpensOrderForm() {
        useRegion("1", "40", "500", true, true, true);
        fill(line("102", "1"), line("101", "1"));
        ActivityController<CartActivity> controller = Robolectric.buildActivity(CartActivity.class).setup();
        CartActivity guest = controller.get();
        tap(guest, R.id.btn_buy_now);
        waitFor(() -> guest.getFragmentManager().findFragmentById(R.id.login_panel) instanceof LoginFragment);
        assertTrue(shown(guest, R.id.login_panel));
        assertFalse(shown(guest, R.id.hidden_panel));
        type(guest, R.id.edt_login_mobile, "9876543210");
        type(guest, R.id.edt_login_password, "asha123");
        tap(guest, R.id.btn_login);
        // Logging in recreates the activity, so later taps must use the controller's new activity.
        waitFor(() -> controller.get() != guest);
        CartActivity cart = controller.get();
        assertEquals("7", new MyVar(app).getuser_regid());

        tap(cart, R.id.btn_buy_now);
        assertTrue(shown(cart, R.id.hidden_panel));
        // 255 is below 500, so the button shows the fee of 40.
        assertEquals("Home Delivery : ₹ 40.00", text(cart, R.id.rd_btn_h_d));
        assertTrue(shown(cart, R.id.rd_btn_s_p));
        assertTrue(shown(cart, R.id.rd_btn_cod));
        tap(cart, R.id.rd_btn_h_d);
        assertEquals("₹ 255.00", text(cart, R.id.sub_total));
        assertEquals("₹ 40.00", text(cart, R.id.shipping_charge));
        // 255 + 40 = 295.
        assertEquals("₹ 295.00", text(cart, R.id.total));
        pick(cart, R.id.deliver_location_dropdown, 1);
        assertEquals("Railway Colony", text(cart, R.id.edt_h_d));
        tap(cart, R.id.rd_btn_cod);
        tap(cart, R.id.confirm_payment_mode);
        assertOpens(cart, BuyNowActivity.class, "Home Delivery", "Railway Colony", "40");
        // Opening the order form closes the panel.
        assertFalse(shown(cart, R.id.hidden_panel));
    }

    /** Job 2 rule: home delivery is free from the region's free-delivery total (500) and costs its fee below it; self pickup is free. */
    @Test
    public void homeDeliveryFeeAppliesBelowFreeDeliveryTotalOnly() {
        useRegion("1", "40", "500", true, true, true);
        login("7");
        // 200 + 2 × 120 + 60 = 500. Reaching the free-delivery total exactly counts as free.
        fill(line("104", "1"), line("101", "2"), line("103", "1"));
        CartActivity cart = openPanel();
        assertEquals("Home Delivery : ₹ 0.00", text(cart, R.id.rd_btn_h_d));
        tap(cart, R.id.rd_btn_h_d);
        assertEquals("FREE", text(cart, R.id.shipping_charge));
        assertEquals("₹ 500.00", text(cart, R.id.total));

        // One Basmati fewer gives 380, below 500, so the fee returns: 420. The mode is tapped
        // again before the totals are read.
        tap(row(cart, 1), R.id.minus_qty);
        tap(cart, R.id.rd_btn_h_d);
        assertEquals("₹ 380.00", text(cart, R.id.sub_total));
        assertEquals("₹ 40.00", text(cart, R.id.shipping_charge));
        assertEquals("₹ 420.00", text(cart, R.id.total));
        tap(cart, R.id.rd_btn_s_p);
        assertEquals("FREE", text(cart, R.id.shipping_charge));
        assertEquals("₹ 380.00", text(cart, R.id.total));
    }

    /** Job 2 rule: the region's flags hide home delivery, self pickup and COD; pickup places are the region's own. */
    @Test
    public void regionFlagsHideDeliveryAndPaymentOptions() {
        // Region 2 offers self pickup only, with no COD.
        useRegion("2", "0", "0", true, false, false);
        login("7");
        fill(line("101", "1"));
        CartActivity north = openPanel();
        assertFalse(shown(north, R.id.rd_btn_h_d));
        assertTrue(shown(north, R.id.rd_btn_s_p));
        assertFalse(shown(north, R.id.rd_btn_cod));
        tap(north, R.id.rd_btn_s_p);
        pick(north, R.id.self_pickup_dropdown, 0);
        // Region 2 has a single pickup place.
        assertEquals(1, ((RadioGroup) ShadowDialog.getLatestDialog().findViewById(R.id.radio_region)).getChildCount());
        assertEquals("North Hills Depot", text(north, R.id.edt_pickup_location));
        assertFalse(shown(north, R.id.rd_btn_cod));

        // Region 3 offers home delivery only, with a fee of 60 below 1000. User 7 and the cart
        // carry over.
        useRegion("3", "60", "1000", false, true, false);
        CartActivity coastal = openPanel();
        assertFalse(shown(coastal, R.id.rd_btn_s_p));
        assertFalse(shown(coastal, R.id.rd_btn_cod));
        assertEquals("Home Delivery : ₹ 60.00", text(coastal, R.id.rd_btn_h_d));
    }

    /** Job 2 rule: Confirm asks for the delivery mode, then its location, then the payment mode; it sends the chosen mode's own location; online payment opens the online form. */
    @Test
    public void confirmChecksModeLocationPaymentInOrderThenOpensOnlineForm() {
        useRegion("1", "40", "500", true, true, true);
        login("7");
        fill(line("101", "1"));
        CartActivity cart = openPanel();
        assertEquals("Please select delivery mode", confirm(cart));
        tap(cart, R.id.rd_btn_h_d);
        assertEquals("Please select a delivery location", confirm(cart));
        pick(cart, R.id.deliver_location_dropdown, 0);
        // Switching mode asks for that mode's own location, even though a delivery location was
        // already picked.
        tap(cart, R.id.rd_btn_s_p);
        assertEquals("Please select a pickup location", confirm(cart));
        pick(cart, R.id.self_pickup_dropdown, 1);
        assertEquals("Market Kiosk", text(cart, R.id.edt_pickup_location));
        assertEquals("Please select payment mode", confirm(cart));
        assertNull(shadowOf(cart).getNextStartedActivity());
        // Back on home delivery its earlier location returns, and that location, not the pickup
        // place, is sent.
        tap(cart, R.id.rd_btn_h_d);
        assertEquals("Town Centre", text(cart, R.id.edt_h_d));
        tap(cart, R.id.rd_btn_p_um);
        tap(cart, R.id.confirm_payment_mode);
        // 120 is below 500, so the fee of 40 is sent.
        assertOpens(cart, OnlineBuyNowActivity.class, "Home Delivery", "Town Centre", "40");
    }
}
