/*
 * Robolectric tests of the checkout form for cash on delivery and for online payment, each opened
 * with the delivery mode, location and shipping charge as extras. Every test picks region 1, logs
 * in a user and fills the cart with CartActivityTest's helpers before opening the form. submit
 * fills street and landmark, taps submit and builds whichever result page the form started. expect
 * taps submit and searches the window for the snackbar message a check raises. The payment
 * gateway's paid flag is static, so it is set inside a test and reset after each one.
 */
package in.fendafen.shopping;

import static in.fendafen.shopping.CartActivityTest.fill;
import static in.fendafen.shopping.CartActivityTest.line;
import static in.fendafen.shopping.CartActivityTest.tap;
import static in.fendafen.shopping.CartActivityTest.text;
import static in.fendafen.shopping.CartActivityTest.type;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.app.AlertDialog;
import android.content.Intent;
import android.os.Looper;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ListView;
import android.widget.TextView;

import com.payumoney.PayUmoney;

import in.fendafen.R;
import in.fendafen.ShopTestBase;
import in.fendafen.custom.CartModel;
import in.fendafen.payumoney.OnlineBuyNowActivity;

import java.time.Duration;

import org.junit.After;
import org.junit.Test;
import org.robolectric.Robolectric;
import org.robolectric.shadows.ShadowDialog;

public class BuyNowActivityTest extends ShopTestBase {

    @After
    public void gatewayUnpaid() {
        PayUmoney.setPaidForTest(false);
    }

    /**
     * The form loads its prefill asynchronously; the test takes a click listener on the state
     * field as the sign that loading has finished.
     */
    private <T extends BuyNowActivity> T open(Class<T> form, String mode, String location, String shipping) {
        T activity = Robolectric.buildActivity(form, new Intent(app, form).putExtra("delivery_mode", mode)
                .putExtra("location", location).putExtra("shipping_charge", shipping)).setup().get();
        waitFor(() -> activity.findViewById(R.id.edt_state).hasOnClickListeners());
        return activity;
    }

    /**
     * Waits until the form finishes, then checks which page it started and builds that page from
     * the same intent.
     */
    private static <T extends Activity> T submit(BuyNowActivity form, Class<T> next, String street) {
        type(form, R.id.edt_street, street);
        type(form, R.id.edt_landmark, "Near the park");
        tap(form, R.id.submit_orders);
        waitFor(form::isFinishing);
        Intent intent = shadowOf(form).getNextStartedActivity();
        assertEquals(next.getName(), intent.getComponent().getClassName());
        return Robolectric.buildActivity(next, intent).setup().get();
    }

    /**
     * Walks the view tree depth first and matches only the snackbar's text view holding exactly
     * this message, so a snackbar with other text does not count.
     */
    private static boolean shows(View v, String message) {
        if (v.getId() == R.id.snackbar_text && ((TextView) v).getText().toString().equals(message)) {
            return true;
        }
        for (int i = 0; v instanceof ViewGroup && i < ((ViewGroup) v).getChildCount(); i++) {
            if (shows(((ViewGroup) v).getChildAt(i), message)) {
                return true;
            }
        }
        return false;
    }

    private static void expect(BuyNowActivity form, String message) {
        // Advances the main looper's fake clock four seconds before each tap, then waits for the
        // new message to appear.
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofSeconds(4));
        tap(form, R.id.submit_orders);
        waitFor(() -> shows(form.getWindow().getDecorView(), message));
    }

    /**
     * Asks the adapter for row i directly, after waiting for it to hold that many items, so the
     * row exists even if the list view has not laid it out.
     */
    private static View row(Activity a, int list, int i) {
        ListView view = a.findViewById(list);
        waitFor(() -> view.getAdapter() != null && view.getAdapter().getCount() > i);
        return view.getAdapter().getView(i, null, view);
    }

    /** Job 3: the COD form is prefilled from the profile, saves the order with the delivery fee, shows the success page and My Orders. */
    @Test
    public void codOrderIsSavedWithDeliveryFeeAndShowsInMyOrders() {
        useRegion("1", "40", "500", true, true, true);
        login("7");
        // Two of item 102 at 135 and one of item 101 at 120 make 390. That is below the region's
        // free-delivery mark of 500, so the fee of 40 brings the total to the 430 asserted below.
        fill(line("102", "2"), line("101", "1"));
        BuyNowActivity form = open(BuyNowActivity.class, "Home Delivery", "Town Centre", "40");
        assertEquals("Cash on Delivery", text(form, R.id.edt_payment_mode));
        assertEquals("Home Delivery", text(form, R.id.edt_delivery_mode));
        assertEquals("Town Centre", text(form, R.id.edt_delivery_location));
        assertEquals("Asha Menon", text(form, R.id.edt_name));
        assertEquals("asha@example.com", text(form, R.id.email_et));
        assertEquals("9876543210", text(form, R.id.mobile_et));
        assertEquals("India", text(form, R.id.edt_country));
        assertEquals("Kerala", text(form, R.id.edt_state));
        assertEquals("Ernakulam", text(form, R.id.edt_district));
        assertEquals("682001", text(form, R.id.edt_pincode));
        // The country picker lists Nepal second. After picking the first country, the state picker
        // offers three entries, and the second one sets Karnataka.
        tap(form, R.id.edt_country);
        AlertDialog countries = (AlertDialog) ShadowDialog.getLatestDialog();
        assertEquals("Nepal", countries.getListView().getAdapter().getItem(1));
        shadowOf(countries).clickOnItem(0);
        tap(form, R.id.edt_state);
        AlertDialog states = (AlertDialog) ShadowDialog.getLatestDialog();
        assertEquals(3, states.getListView().getAdapter().getCount());
        shadowOf(states).clickOnItem(1);
        assertEquals("Karnataka", text(form, R.id.edt_state));

        CODSuccessPage done = submit(form, CODSuccessPage.class, "12 MG Road");
        assertEquals("My Order ID : 1003", text(done, R.id.txt_order_id));
        assertEquals("Total Amount : ₹ 430", text(done, R.id.tot_paid_amount));
        // By the time the success page is built, the saved COD order has emptied the shared cart.
        assertEquals(0, MyVar.getCart_ArrayList().size());
        tap(done, R.id.gotohome);
        assertEquals(MainActivity.class.getName(), shadowOf(done).getNextStartedActivity().getComponent().getClassName());

        // User 7 is still logged in, so My Orders lists the new order 1003 first, and its details
        // show the cart lines with unit prices.
        AccountOrdersActivity orders = Robolectric.buildActivity(AccountOrdersActivity.class).setup().get();
        View placed = row(orders, R.id.order_list_view, 0);
        assertEquals("ORDER ID - 1003", text(placed, R.id.order_id));
        assertEquals("AMOUNT: 430", text(placed, R.id.total_amount));
        assertEquals("Payment : COD", text(placed, R.id.status));
        placed.performClick();
        MyOrdersDetails details = next(orders, MyOrdersDetails.class);
        View brown = row(details, R.id.list_view_cart, 0);
        assertEquals("Brown Rice 1kg", text(brown, R.id.title));
        assertEquals("₹ 135", text(brown, R.id.price));
        assertEquals("Qty : 2", text(brown, R.id.qty));
    }

    /** Job 3 rule: an incomplete profile's form checks each field in order with its message and sends nothing until valid. */
    @Test
    public void formChecksFieldsInOrderBeforeSendingSelfPickupOrder() {
        useRegion("1", "40", "500", true, true, true);
        // User 8's profile has no email. Each expect must raise exactly the next message, which
        // fixes the order of the checks: email present, mobile of at least ten digits, email
        // format, name, pincode, district, state, street, landmark.
        login("8");
        fill(line("101", "1"));
        BuyNowActivity form = open(BuyNowActivity.class, "Self Pickup", "Market Kiosk", "0");
        assertEquals("", text(form, R.id.email_et));
        assertEquals("India", text(form, R.id.edt_country));
        expect(form, "Please enter an email !");
        type(form, R.id.email_et, "ravi.example.com");
        // The email is still malformed here, yet the mobile length message comes first, so the
        // mobile check runs before the email format check.
        type(form, R.id.mobile_et, "912345678");
        expect(form, "Mobile number should be at least 10 digit");
        type(form, R.id.mobile_et, "9123456780");
        expect(form, "Email is not valid");
        type(form, R.id.email_et, "ravi@example.com");
        // A name of one space is rejected like an empty one.
        type(form, R.id.edt_name, " ");
        expect(form, "Please enter a name !");
        type(form, R.id.edt_name, "Ravi Kumar");
        expect(form, "Please enter a pincode !");
        type(form, R.id.edt_pincode, "560001");
        expect(form, "Please enter a district !");
        type(form, R.id.edt_district, "Bengaluru");
        expect(form, "Please select a state !");
        tap(form, R.id.edt_state);
        shadowOf((AlertDialog) ShadowDialog.getLatestDialog()).clickOnItem(1);
        expect(form, "Please enter a street !");
        type(form, R.id.edt_street, "4 Lake Road");
        expect(form, "Please enter a landmark !");

        // Self pickup with a shipping charge of 0 leaves one item 101, so the total is 120.
        CODSuccessPage done = submit(form, CODSuccessPage.class, "4 Lake Road");
        assertEquals("My Order ID : 1003", text(done, R.id.txt_order_id));
        assertEquals("Total Amount : ₹ 120", text(done, R.id.tot_paid_amount));
    }

    /** Job 3 error path: an order the backend refuses opens the failure page with the amount and keeps the cart. */
    @Test
    public void refusedOrderOpensFailurePage() {
        useRegion("1", "40", "500", true, true, true);
        login("7");
        // Besides item 101, the cart holds a hand-built line with id 999. The test expects the
        // backend to refuse this order, leaving the cart at two lines and the failure page showing
        // 120 + 50 = 170.
        fill(line("101", "1"), new CartModel("999", "Old Item", "", "50", "1", "50", "0", ""));
        BuyNowActivity form = open(BuyNowActivity.class, "Self Pickup", "Market Kiosk", "0");
        CODFailurePage failed = submit(form, CODFailurePage.class, "12 MG Road");
        assertEquals("Sorry, your order could not be placed", text(failed, R.id.txt_ref_id));
        assertEquals("Total Amount : ₹ 170", text(failed, R.id.tot_paid_amount));
        assertEquals(2, MyVar.getCart_ArrayList().size());
    }

    /** Job 4: an online order goes to the gateway: unpaid opens RefillFail; paid opens RefillSuccess, records the payment and empties the cart. */
    @Test
    public void onlineOrderIsPaidThroughGatewayAndShowsPaidInMyOrders() {
        useRegion("1", "40", "500", true, true, true);
        login("7");
        fill(line("104", "3"));
        // Three of item 104 come to 600, with a shipping charge of 0 passed in.
        OnlineBuyNowActivity form = open(OnlineBuyNowActivity.class, "Home Delivery", "Lake View", "0");
        assertEquals("Online", text(form, R.id.edt_payment_mode));
        // While the gateway reports unpaid, the form still records order 1003 and opens RefillFail
        // with that id as its reference, keeping the cart.
        RefillFail unpaid = submit(form, RefillFail.class, "12 MG Road");
        assertEquals("My Reference ID : 1003", text(unpaid, R.id.txt_ref_id));
        assertEquals("Total Amount : ₹ 600", text(unpaid, R.id.tot_paid_amount));
        assertEquals(1, MyVar.getCart_ArrayList().size());

        // A second attempt with the gateway paid creates order 1004. The cart is emptied
        // asynchronously, hence the wait.
        PayUmoney.setPaidForTest(true);
        form = open(OnlineBuyNowActivity.class, "Home Delivery", "Lake View", "0");
        RefillSuccess paid = submit(form, RefillSuccess.class, "12 MG Road");
        assertEquals("My Order ID : 1004", text(paid, R.id.txt_order_id));
        assertEquals("Total Paid Amount : ₹ 600", text(paid, R.id.tot_paid_amount));
        waitFor(() -> MyVar.getCart_ArrayList().isEmpty());

        AccountOrdersActivity orders = Robolectric.buildActivity(AccountOrdersActivity.class).setup().get();
        View online = row(orders, R.id.order_list_view, 0);
        assertEquals("ORDER ID - 1004", text(online, R.id.order_id));
        assertEquals("Payment : Online", text(online, R.id.status));
        // Only the reference's prefix is checked. Order 1003, from the unpaid attempt, now shows
        // Payment Failed.
        assertTrue(text(online, R.id.reference_no).startsWith("Ref. No : PAY1004T"));
        View failed = row(orders, R.id.order_list_view, 1);
        assertEquals("ORDER ID - 1003", text(failed, R.id.order_id));
        assertEquals("Payment Failed", text(failed, R.id.text));
    }
}
