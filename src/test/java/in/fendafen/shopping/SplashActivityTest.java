/*
 * Checks the first-start region prompt of SplashActivity against the test backend. It lists the
 * regions, refuses OK while none is picked, stores the picked region's settings in MyVar and moves
 * on to MainActivity. When the region request fails, a retry dialog asks again.
 */
package in.fendafen.shopping;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;

import android.app.Dialog;
import android.widget.RadioButton;
import android.widget.RadioGroup;
import android.widget.TextView;

import in.fendafen.R;
import in.fendafen.ShopTestBase;

import org.junit.Test;
import org.robolectric.Robolectric;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowToast;

public class SplashActivityTest extends ShopTestBase {

    @Test
    public void firstStartAsksForARegionAndStoresThePickedOne() {
        SplashActivity splash = Robolectric.buildActivity(SplashActivity.class).setup().get();
        // The dialog is checked for the radio group as well as for existing, because the region
        // list is only filled in once the region answer arrives.
        waitFor(() -> ShadowDialog.getLatestDialog() != null && ShadowDialog.getLatestDialog().findViewById(R.id.radio_region) != null);
        Dialog dialog = ShadowDialog.getLatestDialog();
        RadioGroup regions = dialog.findViewById(R.id.radio_region);
        assertEquals(3, regions.getChildCount());
        assertEquals("Central City", ((RadioButton) regions.getChildAt(0)).getText().toString());
        assertEquals("Coastal Town", ((RadioButton) regions.getChildAt(2)).getText().toString());

        dialog.findViewById(R.id.ok).performClick();
        // OK with no region picked must leave the dialog up and show this toast instead of storing
        // anything.
        assertEquals("Please select a region to continue", ShadowToast.getTextOfLatestToast());

        regions.getChildAt(2).performClick();
        dialog.findViewById(R.id.ok).performClick();
        // The stored values are read back through a new MyVar on the app context, not through
        // anything the activity holds.
        MyVar myVar = new MyVar(app);
        assertEquals("3", myVar.getRegion());
        assertEquals("Coastal Town", myVar.getRegionName());
        // The fees and flags expected here are the ones the test data gives region 3, Coastal
        // Town.
        assertEquals("60", myVar.getDeliveryFeeNormal());
        assertEquals("1000", myVar.getDeliveryFeeCharge());
        assertTrue(myVar.isHomeDelivery());
        assertFalse(myVar.isSelfPickup());
        assertFalse(myVar.isCOD());
        next(splash, MainActivity.class);
    }

    /** First start: a failed region request, whatever the error, offers a retry that asks again. */
    @Test
    public void failedRegionRequestOffersRetry() {
        // A root under missing/ puts every call outside /api/, so the backend answers 404 and the
        // region request fails.
        MyVar.setRootUrl(server.url() + "missing/");
        Robolectric.buildActivity(SplashActivity.class).setup();
        waitFor(() -> ShadowDialog.getLatestDialog().findViewById(R.id.common) != null);
        Dialog retry = ShadowDialog.getLatestDialog();
        assertEquals("Retry", ((TextView) retry.findViewById(R.id.ok)).getText().toString());
        // Restoring the real root before tapping Retry lets the repeated request succeed and bring
        // up the region list.
        MyVar.setRootUrl(server.url());
        retry.findViewById(R.id.ok).performClick();
        waitFor(() -> ShadowDialog.getLatestDialog().findViewById(R.id.radio_region) != null);
        assertEquals(3, ((RadioGroup) ShadowDialog.getLatestDialog().findViewById(R.id.radio_region)).getChildCount());
    }
}
