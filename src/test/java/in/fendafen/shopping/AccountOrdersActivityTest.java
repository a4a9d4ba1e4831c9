/*
 * Robolectric tests of My Orders, the order details screen and order cancelling, run against the
 * backend that ShopTestBase starts for each test. openOrders logs in user 7 and waits until the
 * list shows that user's two orders and the cancel reasons have loaded: 1002, placed by COD, and
 * 1001, shipped and paid online. Small helpers read row text and drawable resource ids back.
 * cancelThroughDialogs drives the reason-then-confirm dialog pair that both the list and the
 * details screen open. Other tests build the list adapter or the details screen straight from
 * hand-made values, or point the app at unknown paths, to reach states and failures that user 7's
 * orders do not show.
 */
package in.fendafen.shopping;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertSame;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.app.Dialog;
import android.content.Intent;
import android.view.View;
import android.widget.ImageView;
import android.widget.ListView;
import android.widget.RadioButton;
import android.widget.RadioGroup;
import android.widget.TextView;

import in.fendafen.R;
import in.fendafen.ShopTestBase;
import in.fendafen.custom.CustomOrderListAdapter;

import org.junit.Test;
import org.robolectric.Robolectric;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowToast;

public class AccountOrdersActivityTest extends ShopTestBase {

    /**
     * Clears the static cancel reasons first, so the wait below can tell when this visit has
     * fetched them again. The returned controller lets a test pause and resume the same screen.
     */
    private ActivityController<AccountOrdersActivity> openOrders() {
        MyVar.setCancel_reasons(null);
        login("7");
        ActivityController<AccountOrdersActivity> controller = Robolectric.buildActivity(AccountOrdersActivity.class).setup();
        ListView list = controller.get().findViewById(R.id.order_list_view);
        // The order list and the cancel reasons both come back on Volley's threads, so rows can't
        // be read until the list holds both of user 7's orders and the reasons are set.
        waitFor(() -> list.getChildCount() == 2 && MyVar.getCancel_reasons() != null);
        return controller;
    }

    /**
     * Reads the i-th child of the list view, so it only works for rows that are already laid out,
     * which openOrders has waited for.
     */
    private static View row(Activity orders, int i) {
        return ((ListView) orders.findViewById(R.id.order_list_view)).getChildAt(i);
    }

    private static String text(View view, int id) {
        return ((TextView) view.findViewById(id)).getText().toString();
    }

    /**
     * Returns the drawable resource id the image was created from; that is how the tests tell the
     * succcesss and disabled step icons apart.
     */
    private static int image(View view, int id) {
        return shadowOf(((ImageView) view.findViewById(id)).getDrawable()).getCreatedFromResId();
    }

    /**
     * Works from whichever screen opened the reason dialog. It expects three reasons and checks
     * that OK without a choice toasts and stays open. It then picks the second reason, checks that
     * the reason dialog closes and a confirm dialog asks, and confirms, which sends the cancel
     * request.
     */
    private static void cancelThroughDialogs() {
        Dialog reason = ShadowDialog.getLatestDialog();
        RadioGroup reasons = reason.findViewById(R.id.radiogroup);
        assertEquals(3, reasons.getChildCount());
        assertEquals("Ordered by mistake", ((RadioButton) reasons.getChildAt(0)).getText().toString());
        reason.findViewById(R.id.ok).performClick();
        assertEquals("Please select a reason", ShadowToast.getTextOfLatestToast());
        reasons.getChildAt(1).performClick();
        reason.findViewById(R.id.ok).performClick();
        Dialog sure = ShadowDialog.getLatestDialog();
        assertFalse(reason.isShowing());
        assertEquals("Are you sure that you want to cancel this order ?", text(sure.findViewById(android.R.id.content), R.id.common));
        sure.findViewById(R.id.ok).performClick();
    }

    /** My orders: a guest gets the login panel; user 7 sees the orders, and a tap opens one's details. */
    @Test
    public void myOrdersListsTheUsersOrdersAndOpensOne() {
        // Nobody is logged in yet, so the screen shows the login panel, holding a LoginFragment,
        // instead of orders.
        AccountOrdersActivity guest = Robolectric.buildActivity(AccountOrdersActivity.class).setup().get();
        assertEquals(View.VISIBLE, guest.findViewById(R.id.login_panel).getVisibility());
        assertTrue(guest.getFragmentManager().findFragmentById(R.id.login_panel) instanceof LoginFragment);

        AccountOrdersActivity orders = openOrders().get();
        View placed = row(orders, 0);
        assertEquals("ORDER ID - 1002", text(placed, R.id.order_id));
        assertEquals("Placed On 2024-05-02 10:15:00", text(placed, R.id.dateandtime));
        // 326 is the order's total: one Wheat Flour 5kg at 200 plus two Turmeric Powder 200g at
        // 63, as the details test below lists them.
        assertEquals("AMOUNT: 326", text(placed, R.id.total_amount));
        assertEquals("Payment : COD", text(placed, R.id.status));
        // A COD order has no payment reference, so that line is hidden; the online order below
        // shows its Ref. No.
        assertEquals(View.GONE, placed.findViewById(R.id.reference_no).getVisibility());
        // A placed order lights only its first status step and leaves processing disabled. The
        // shipped order lights its shipped step and offers no cancel.
        assertEquals(R.drawable.succcesss, image(placed, R.id.order_placed_on_order_img));
        assertEquals(R.drawable.disabled, image(placed, R.id.order_processing_img));
        assertTrue(placed.findViewById(R.id.cancel_order).isShown());
        View shipped = row(orders, 1);
        assertEquals("ORDER ID - 1001", text(shipped, R.id.order_id));
        assertEquals("Payment : Online", text(shipped, R.id.status));
        assertEquals("Ref. No : PAY20240420A", text(shipped, R.id.reference_no));
        assertEquals(R.drawable.succcesss, image(shipped, R.id.order_shipped_img));
        assertEquals(View.GONE, shipped.findViewById(R.id.cancel_order).getVisibility());

        // Tapping a row starts MyOrdersDetails with the order's id, status, payment mode and
        // payment status as extras. Only the intent is checked here, not the screen.
        shipped.performClick();
        Intent details = shadowOf(orders).getNextStartedActivity();
        assertEquals(MyOrdersDetails.class.getName(), details.getComponent().getClassName());
        assertEquals("1001", details.getStringExtra("order_id"));
        assertEquals("Shipped", details.getStringExtra("orderstatus"));
        assertEquals("Online", details.getStringExtra("paymentmode"));
        assertEquals("success", details.getStringExtra("paymentstatus"));
    }

    /** Cancel: reason (required), confirm, the success page, and back on My Orders order 1002 shows Canceled. */
    @Test
    public void placedOrderIsCanceledFromTheList() {
        ActivityController<AccountOrdersActivity> controller = openOrders();
        AccountOrdersActivity orders = controller.get();
        row(orders, 0).findViewById(R.id.cancel_order).performClick();
        cancelThroughDialogs();
        // The cancel request answers asynchronously. peek leaves the intent in place, so next can
        // still take it and build the success page.
        waitFor(() -> shadowOf(orders).peekNextStartedActivity() != null);
        CanceledSuccessfully done = next(orders, CanceledSuccessfully.class);
        assertEquals("Order ID : 1002 has been Canceled", text(done.findViewById(android.R.id.content), R.id.txt_order_id));
        // The success page's close image finishes it, which leaves My Orders on top again.
        done.findViewById(R.id.imageView5).performClick();
        assertTrue(done.isFinishing());

        // Pausing and resuming the same controller makes My Orders fetch its list again, so row 0
        // should now show order 1002 as Canceled.
        controller.pause().resume();
        waitFor(() -> "Canceled".equals(text(row(orders, 0), R.id.text)));
        assertEquals("ORDER ID - 1002", text(row(orders, 0), R.id.order_id));
        // A canceled order hides its status bar and disables cancel. The click below must open no
        // new dialog, so the latest dialog stays the same object.
        assertEquals(View.GONE, row(orders, 0).findViewById(R.id.order_status_bar).getVisibility());
        assertFalse(row(orders, 0).findViewById(R.id.cancel_order).isEnabled());
        Dialog before = ShadowDialog.getLatestDialog();
        row(orders, 0).findViewById(R.id.cancel_order).performClick();
        assertSame(before, ShadowDialog.getLatestDialog());
    }

    /** Cancel rules: only placed ("") and Processing orders offer cancel, the others show why not; a failed cancel request toasts. */
    @Test
    public void onlyPlacedAndProcessingOrdersOfferCancelAndAFailedRequestToasts() {
        AccountOrdersActivity orders = openOrders().get();
        // Eight hand-made rows, read index by index across the arrays. Only index 0 (placed, COD)
        // and index 1 (Processing, paid online) may cancel. Shipped and Delivered hide the button
        // (null). Returned and both spellings of Canceled show their state. An empty status with a
        // failed online payment shows Payment Failed.
        String[] status = {"", "Processing", "Shipped", "Delivered", "Returned", "Canceled", "Cancelled", ""};
        String[] mode = {"COD", "Online", "Online", "COD", "COD", "COD", "Online", "Online"};
        String[] paid = {"", "success", "success", "", "", "", "success", "failed"};
        String[] seen = {"Cancel Order", "Cancel Order", null, null, "Returned", "Canceled", "Canceled", "Payment Failed"};
        String[] blank = {"", "", "", "", "", "", "", ""};
        // The adapter is built straight from these arrays, with the columns this test does not
        // check left blank, so getView makes rows without the backend.
        CustomOrderListAdapter adapter = new CustomOrderListAdapter(orders, blank, blank, blank, paid, blank, mode, status);
        for (int i = 0; i < status.length; i++) {
            View row = adapter.getView(i, null, null);
            View cancel = row.findViewById(R.id.cancel_order);
            assertEquals(status[i] + " " + paid[i], seen[i], cancel.getVisibility() == View.VISIBLE ? text(row, R.id.text) : null);
            assertEquals(status[i] + " " + paid[i], i < 2, cancel.isEnabled() && cancel.getVisibility() == View.VISIBLE);
            Dialog before = ShadowDialog.getLatestDialog();
            cancel.performClick();
            Dialog after = ShadowDialog.getLatestDialog();
            // A click counts as offering cancel only when it opens a new dialog that holds the
            // reason radio group. Any dialog that opens is dismissed, so the next row starts
            // clean.
            assertEquals(status[i] + " " + paid[i], i < 2, after != before && after.findViewById(R.id.radiogroup) != null);
            if (after != before) {
                after.dismiss();
            }
        }
        // With the backend stopped, a cancel from row 0 still passes both dialogs but its request
        // fails; the test expects a toast and no success page.
        server.stop();
        adapter.getView(0, null, null).findViewById(R.id.cancel_order).performClick();
        cancelThroughDialogs();
        waitFor(() -> "Sorry, Request Failed !".equals(ShadowToast.getTextOfLatestToast()));
        assertNull(shadowOf(orders).getNextStartedActivity());
    }

    /** Order details: status, id and lines of the placed order 1002, which is canceled from the details screen. */
    @Test
    public void placedOrderDetailsShowItsLinesAndCancelIt() {
        AccountOrdersActivity orders = openOrders().get();
        row(orders, 0).performClick();
        MyOrdersDetails details = next(orders, MyOrdersDetails.class);
        View screen = details.findViewById(android.R.id.content);
        assertEquals("Order ID : 1002", text(screen, R.id.order_id));
        assertEquals(R.drawable.succcesss, image(screen, R.id.order_placed_on_order_img));
        assertEquals(R.drawable.disabled, image(screen, R.id.order_shipped_img));
        ListView lines = details.findViewById(R.id.list_view_cart);
        // The order's lines load with a separate request. Each row shows unit price and quantity,
        // so 200 × 1 + 63 × 2 gives the 326 seen on the list.
        waitFor(() -> lines.getChildCount() == 2);
        assertEquals("Wheat Flour 5kg", text(lines.getChildAt(0), R.id.title));
        assertEquals("₹ 200", text(lines.getChildAt(0), R.id.price));
        assertEquals("Qty : 1", text(lines.getChildAt(0), R.id.qty));
        assertEquals("Turmeric Powder 200g", text(lines.getChildAt(1), R.id.title));
        assertEquals("₹ 63", text(lines.getChildAt(1), R.id.price));
        assertEquals("Qty : 2", text(lines.getChildAt(1), R.id.qty));

        // The details screen offers the same dialog pair as the list and leads to the same success
        // page.
        assertTrue(details.findViewById(R.id.cancel_order).isShown());
        details.findViewById(R.id.cancel_order).performClick();
        cancelThroughDialogs();
        waitFor(() -> shadowOf(details).peekNextStartedActivity() != null);
        CanceledSuccessfully done = next(details, CanceledSuccessfully.class);
        assertEquals("Order ID : 1002 has been Canceled", text(done.findViewById(android.R.id.content), R.id.txt_order_id));
    }

    /** Order details: Shipped, Canceled and unpaid Online orders show their state and offer no cancel. */
    @Test
    public void ordersPastCancellingShowNoCancelInDetails() {
        // Each entry is order id, status, payment mode and payment status, passed as the extras
        // the list would send. Only the shipped order keeps its status bar. The canceled one
        // states its status in text, and an empty status on an unpaid Online order shows Payment
        // Failed.
        String[][] orders = {{"1001", "Shipped", "Online", "success"}, {"1002", "Canceled", "COD", ""}, {"1002", "", "Online", ""}};
        String[] status = {"", "Order Status : Canceled", "Payment Failed"};
        for (int i = 0; i < orders.length; i++) {
            Intent intent = new Intent(app, MyOrdersDetails.class).putExtra("order_id", orders[i][0])
                    .putExtra("orderstatus", orders[i][1]).putExtra("paymentmode", orders[i][2]).putExtra("paymentstatus", orders[i][3]);
            MyOrdersDetails details = Robolectric.buildActivity(MyOrdersDetails.class, intent).setup().get();
            View screen = details.findViewById(android.R.id.content);
            assertEquals(orders[i][1], status[i], text(screen, R.id.order_status));
            assertEquals(orders[i][1], i == 0, details.findViewById(R.id.order_status_bar).isShown());
            assertFalse(orders[i][1], details.findViewById(R.id.cancel_order).isShown());
        }
    }

    /** My Orders (logged out) and order details: a request the backend fails takes the progress overlay away. */
    @Test
    public void failedRequestsTakeTheProgressOverlayAway() {
        AccountOrdersActivity.order_list_view = null; // left by an earlier test's logged-in visit
        // Appending a path segment sends every request to an address the backend does not serve,
        // so both screens get an error response. The overlay must still go away, and the guest
        // still sees the login panel.
        MyVar.setRootUrl(server.url() + "missing/");
        AccountOrdersActivity guest = Robolectric.buildActivity(AccountOrdersActivity.class).setup().get();
        waitFor(() -> guest.findViewById(R.id.progressBarHolder).getVisibility() == View.GONE);
        assertEquals(View.VISIBLE, guest.findViewById(R.id.login_panel).getVisibility());

        Intent intent = new Intent(app, MyOrdersDetails.class).putExtra("order_id", "1002")
                .putExtra("orderstatus", "").putExtra("paymentmode", "COD").putExtra("paymentstatus", "");
        MyOrdersDetails details = Robolectric.buildActivity(MyOrdersDetails.class, intent).setup().get();
        waitFor(() -> details.findViewById(R.id.progressBarHolder).getVisibility() == View.GONE);
        // The details screen toasts the Volley error's text, which the test expects to be the
        // ClientError class name.
        assertEquals("com.android.volley.ClientError", ShadowToast.getTextOfLatestToast());
    }
}
