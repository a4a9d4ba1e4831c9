package in.fendafen;

import static org.robolectric.Shadows.shadowOf;

import android.app.Dialog;
import android.os.Looper;
import android.widget.RadioButton;
import android.widget.RadioGroup;
import android.widget.TextView;

import in.fendafen.shopping.MyVar;
import in.fendafen.shopping.SplashActivity;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowDialog;

import storefront.BackendServer;

/**
 * The README's start command (mvn -q test -Dtest=AppStart): brings up the stand-in backend, launches the
 * app's launcher, SplashActivity, in Robolectric pointed at it, and prints what its first screen shows.
 * Its name keeps it out of the test run.
 */
@RunWith(RobolectricTestRunner.class)
public class AppStart {

    @Test
    public void start() throws Exception {
        // The app is pointed at server.url(), not a fixed address, so whatever port the server
        // took is used.
        BackendServer server = BackendServer.start(0);
        // Set before the activity is built, because SplashActivity's first request goes out during
        // setup.
        MyVar.setRootUrl(server.url());
        Robolectric.buildActivity(SplashActivity.class).setup();
        long end = System.currentTimeMillis() + 15000;
        // Volley answers on its own threads, so the main looper is idled in a loop until the
        // region dialog with its radio group is up. Fifteen seconds bounds the wait.
        while (ShadowDialog.getLatestDialog() == null || ShadowDialog.getLatestDialog().findViewById(R.id.radio_region) == null) {
            if (System.currentTimeMillis() > end) {
                throw new AssertionError("the backend did not answer");
            }
            shadowOf(Looper.getMainLooper()).idle();
            Thread.sleep(5);
        }
        Dialog dialog = ShadowDialog.getLatestDialog();
        RadioGroup regions = dialog.findViewById(R.id.radio_region);
        System.out.println("SplashActivity, backend " + server.url() + ": the region dialog offers");
        for (int i = 0; i < regions.getChildCount(); i++) {
            System.out.println("  ( ) " + ((RadioButton) regions.getChildAt(i)).getText());
        }
        System.out.println("  [" + ((TextView) dialog.findViewById(R.id.ok)).getText() + "]");
        server.stop();
    }
}
