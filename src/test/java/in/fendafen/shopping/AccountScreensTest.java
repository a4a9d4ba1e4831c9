/*
 * Robolectric tests of the simpler account screens. page opens a screen and waits for its web view
 * to receive HTML. That is how both the privacy screen and AccountFAQActivity, which only changes
 * the URL it asks for, are checked. The last test opens plain screens and drives TestGridView's
 * grow-at-the-end list with the main looper's fake clock.
 */
package in.fendafen.shopping;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.os.Looper;
import android.view.View;
import android.view.ViewGroup;
import android.webkit.WebView;
import android.widget.FrameLayout;
import android.widget.ListView;

import in.fendafen.R;
import in.fendafen.ShopTestBase;

import org.junit.Test;
import org.robolectric.Robolectric;
import org.robolectric.shadows.ShadowToast;

import java.time.Duration;

public class AccountScreensTest extends ShopTestBase {

    /**
     * Returns the HTML the screen handed to its web view. It has to wait, because the page comes
     * from the backend through Volley and loadData only runs once the answer arrives.
     */
    private static String page(Class<? extends Activity> screen) {
        WebView web = Robolectric.buildActivity(screen).setup().get().findViewById(R.id.privacy_tnc_webview);
        waitFor(() -> shadowOf(web).getLastLoadData() != null);
        return shadowOf(web).getLastLoadData().data;
    }

    /** Privacy & Terms and FAQ: each shows its own page from the backend in the web view; a failed request toasts. */
    @Test
    public void privacyAndFaqShowTheBackendsPages() {
        String privacy = page(AccountPrivacyTermsConditionActivity.class);
        assertTrue(privacy, privacy.startsWith("<html><body><h2>Privacy Policy and Terms</h2><p>We keep your name"));
        assertTrue(privacy, privacy.endsWith("Orders can be cancelled until they are shipped.</p></body></html>"));
        String faq = page(AccountFAQActivity.class);
        assertTrue(faq, faq.startsWith("<html><body><h2>Frequently Asked Questions</h2><p><b>How do I cancel an order?</b>"));
        assertTrue(faq, faq.endsWith("minimum order value of your region.</p></body></html>"));

        // With the backend stopped the request fails, and the test expects a retry toast instead
        // of a page.
        server.stop();
        Robolectric.buildActivity(AccountFAQActivity.class).setup();
        waitFor(() -> "Sorry, Please try again !".equals(ShadowToast.getTextOfLatestToast()));
    }

    /** Rate Us, Shipping Address, Item Search open with their layouts; Test Grid's list grows by a batch at its end. */
    @Test
    public void plainScreensOpenAndTestGridLoadsMoreAtTheEnd() {
        Class<?>[] screens = {AccountRateUsActivity.class, AccountShippingAddressActivity.class, ItemSearchActivity.class};
        for (Class<?> screen : screens) {
            Activity activity = Robolectric.buildActivity(screen.asSubclass(Activity.class)).setup().get();
            ViewGroup content = activity.findViewById(android.R.id.content);
            // Checks the exact class of the content root's first child, so each screen's layout
            // must have a FrameLayout at its top.
            assertEquals(screen.getName(), FrameLayout.class, content.getChildAt(0).getClass());
        }

        TestGridView grid = Robolectric.buildActivity(TestGridView.class).setup().get();
        ListView list = grid.findViewById(R.id.list_view);
        assertEquals(24, list.getAdapter().getCount());
        assertEquals(View.GONE, grid.findViewById(R.id.show_hide).getVisibility());
        // Selecting the last of the first 24 rows reaches the list's end, which shows the loading
        // bar and the go-to-top button. Two seconds of looper time later the list holds 48 rows
        // and the bar is hidden again.
        list.setSelection(23);
        shadowOf(Looper.getMainLooper()).idle();
        assertEquals(View.VISIBLE, grid.findViewById(R.id.show_hide).getVisibility());
        assertEquals(View.VISIBLE, grid.findViewById(R.id.go_to_top).getVisibility());
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(2000));
        assertEquals(48, list.getAdapter().getCount());
        assertEquals(View.GONE, grid.findViewById(R.id.show_hide).getVisibility());
    }
}
