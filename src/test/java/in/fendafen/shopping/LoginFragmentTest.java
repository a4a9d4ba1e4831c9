/*
 * Robolectric tests for the login panel as embedded in My Orders. A correct mobile number and
 * password store the user and recreate the screen, which then lists that user's orders. Empty
 * fields, a wrong pair and an unreachable backend each toast and leave the user logged out.
 */
package in.fendafen.shopping;

import static org.junit.Assert.assertEquals;

import android.app.Activity;
import android.view.View;
import android.widget.EditText;
import android.widget.ListView;
import android.widget.TextView;

import in.fendafen.R;
import in.fendafen.ShopTestBase;

import org.junit.Test;
import org.robolectric.Robolectric;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.shadows.ShadowToast;

public class LoginFragmentTest extends ShopTestBase {

    /**
     * Package-private so the account screen tests can reuse it; it fills both fields and taps
     * login without waiting for the request.
     */
    static void logIn(Activity activity, String mobile, String password) {
        ((EditText) activity.findViewById(R.id.edt_login_mobile)).setText(mobile);
        ((EditText) activity.findViewById(R.id.edt_login_password)).setText(password);
        activity.findViewById(R.id.btn_login).performClick();
    }

    /** Login: a matching pair hides the panel and My Orders, recreated, lists the user's orders. */
    @Test
    public void loginOnMyOrdersListsTheUsersOrders() {
        ActivityController<AccountOrdersActivity> controller = Robolectric.buildActivity(AccountOrdersActivity.class).setup();
        AccountOrdersActivity guest = controller.get();
        logIn(guest, "9876543210", "asha123");
        // Success recreates the activity, so the test waits until the controller holds a new
        // instance and then reads the orders from that one.
        waitFor(() -> controller.get() != guest);
        assertEquals(View.GONE, guest.findViewById(R.id.login_panel).getVisibility());
        AccountOrdersActivity orders = controller.get();
        assertEquals(View.GONE, orders.findViewById(R.id.login_panel).getVisibility());
        ListView list = orders.findViewById(R.id.order_list_view);
        waitFor(() -> list.getChildCount() == 2);
        assertEquals("ORDER ID - 1002", ((TextView) list.getChildAt(0).findViewById(R.id.order_id)).getText().toString());
        assertEquals("7", new MyVar(app).getuser_regid());
        assertEquals("asha@example.com", new MyVar(app).getEmail());
    }

    /** Login: empty fields ask for both, a wrong pair and a failed request toast and leave the guest logged out. */
    @Test
    public void loginRefusesEmptyFieldsAWrongPairAndAFailedRequest() {
        AccountOrdersActivity orders = Robolectric.buildActivity(AccountOrdersActivity.class).setup().get();
        logIn(orders, "9876543210", "");
        assertEquals("Please enter your mobile number and password", ShadowToast.getTextOfLatestToast());
        // Mobile text made only of spaces counts as empty and raises a second toast, giving a
        // count of 2.
        logIn(orders, "  ", "asha123");
        assertEquals(2, ShadowToast.shownToastCount());
        logIn(orders, "9876543210", "ravi123");
        waitFor(() -> "Login failed: wrong mobile number or password".equals(ShadowToast.getTextOfLatestToast()));
        // Stopping the server makes the correct pair fail at the request itself.
        server.stop();
        logIn(orders, "9876543210", "asha123");
        waitFor(() -> "Sorry, Request Failed !".equals(ShadowToast.getTextOfLatestToast()));
        assertEquals(View.VISIBLE, orders.findViewById(R.id.login_panel).getVisibility());
        // An empty registration id means none of these attempts stored a user.
        assertEquals("", new MyVar(app).getuser_regid());
    }
}
