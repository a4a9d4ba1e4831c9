/*
 * Robolectric tests for the account screen. A guest opens the login panel, logs in through the
 * shared logIn helper, is welcomed by name in the recreated screen, and then logs out to the
 * splash screen. For a logged-in user, each entry and each bottom tab starts its own screen.
 */
package in.fendafen.shopping;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.view.View;
import android.widget.TextView;

import in.fendafen.R;
import in.fendafen.ShopTestBase;

import org.junit.Test;
import org.robolectric.Robolectric;
import org.robolectric.android.controller.ActivityController;

public class ProfileActivityTest extends ShopTestBase {

    /** Account: a guest logs in from the account screen, is welcomed by name, and logs out to the splash screen. */
    @Test
    public void guestLogsInAndOut() {
        ActivityController<ProfileActivity> controller = Robolectric.buildActivity(ProfileActivity.class).setup();
        ProfileActivity guest = controller.get();
        assertEquals("Welcome, Guest", ((TextView) guest.findViewById(R.id.profile_name)).getText().toString());
        assertEquals(View.GONE, guest.findViewById(R.id.logout).getVisibility());
        guest.findViewById(R.id.login).performClick();
        // The login panel is filled by a fragment transaction, so the looper is idled before
        // checking it.
        shadowOf(guest.getMainLooper()).idle();
        assertEquals(View.VISIBLE, guest.findViewById(R.id.login_panel).getVisibility());
        assertTrue(guest.getFragmentManager().findFragmentById(R.id.login_panel) instanceof LoginFragment);

        LoginFragmentTest.logIn(guest, "9876543210", "asha123");
        // Login recreates the screen, so the welcome text and the hidden login controls are read
        // from the new instance.
        waitFor(() -> controller.get() != guest);
        ProfileActivity user = controller.get();
        assertEquals("Welcome, Asha Menon", ((TextView) user.findViewById(R.id.profile_name)).getText().toString());
        assertEquals(View.GONE, user.findViewById(R.id.login).getVisibility());
        assertEquals(View.GONE, user.findViewById(R.id.login_panel).getVisibility());

        user.findViewById(R.id.logout).performClick();
        next(user, SplashActivity.class);
        // Logout leaves the stored registration id empty and finishes the account screen.
        assertEquals("", new MyVar(app).getuser_regid());
        assertTrue(user.isFinishing());
    }

    /** Account: each entry opens its screen; the bottom bar shows Account current and its other tabs open their screens. */
    @Test
    public void entriesAndBottomBarOpenTheirScreens() {
        login("7");
        ProfileActivity profile = Robolectric.buildActivity(ProfileActivity.class).setup().get();
        assertTrue(profile.findViewById(R.id.navigation_account).isSelected());
        assertTrue(!profile.findViewById(R.id.navigation_home).isSelected());
        // The two arrays are parallel: the view at each index must start the screen class at the
        // same index.
        int[] views = {R.id.my_orders, R.id.shipping_address, R.id.privacy_terms, R.id.faq, R.id.rate_us,
                R.id.navigation_home, R.id.navigation_categories, R.id.navigation_cart};
        Class<?>[] screens = {AccountOrdersActivity.class, AccountShippingAddressActivity.class,
                AccountPrivacyTermsConditionActivity.class, AccountFAQActivity.class, AccountRateUsActivity.class,
                MainActivity.class, CategoryActivity.class, CartActivity.class};
        for (int i = 0; i < views.length; i++) {
            profile.findViewById(views[i]).performClick();
            // getNextStartedActivity takes the started intents in order, so each click is matched
            // with the activity it started.
            assertEquals(screens[i].getName(), shadowOf(profile).getNextStartedActivity().getComponent().getClassName());
        }
        assertTrue(profile.isFinishing());
    }
}
