package in.fendafen;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotNull;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.app.Application;
import android.content.Intent;
import android.os.Looper;

import in.fendafen.shopping.MyVar;

import org.junit.After;
import org.junit.Before;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

import java.io.IOException;
import java.util.function.BooleanSupplier;

import storefront.BackendServer;

/** Each test gets a fresh stand-in backend on 127.0.0.1, with the app pointed at it and its static state cleared. */
@RunWith(RobolectricTestRunner.class)
public abstract class ShopTestBase {
    protected BackendServer server;
    protected Application app;

    @Before
    public void startBackend() throws IOException {
        // A new server per test keeps one test's new or canceled orders out of the next, so order
        // ids such as 1003 repeat across tests.
        server = BackendServer.start(0);
        // MyVar's state is static and outlives a test, so the URL, cart and have_opened flag are
        // reset before every test.
        MyVar.setRootUrl(server.url());
        MyVar.setCart_ArrayList(null);
        MyVar.setHave_opened(false);
        app = RuntimeEnvironment.getApplication();
    }

    @After
    public void stopBackend() {
        server.stop();
    }

    /** Runs the main looper until the condition holds, while Volley's threads talk to the backend. */
    protected static void waitFor(BooleanSupplier condition) {
        // The 15 s ceiling turns a backend that never answers into a failure instead of a hang.
        long end = System.currentTimeMillis() + 15000;
        while (!condition.getAsBoolean()) {
            if (System.currentTimeMillis() > end) {
                throw new AssertionError("timed out waiting");
            }
            // Idling runs the Volley callbacks posted to the main thread. The short sleep gives
            // the network threads time between checks.
            shadowOf(Looper.getMainLooper()).idle();
            try {
                Thread.sleep(5);
            } catch (InterruptedException e) {
                // Rethrown unchecked so callers of waitFor need no throws clause.
                throw new AssertionError(e);
            }
        }
    }

    /** The region a user picked on the splash screen: region 1 of the data has every delivery kind, COD, fee 40 below 500. */
    protected void useRegion(String id, String fee, String freeFrom, boolean selfPickup, boolean homeDelivery, boolean cod) {
        // Written through the application, so activities built after this call see the region.
        MyVar myVar = new MyVar(app);
        myVar.setRegion(id);
        myVar.setDeliveryFeeNormal(fee);
        myVar.setDeliveryFeeCharge(freeFrom);
        myVar.setSelfPickup(selfPickup);
        myVar.setHomeDelivery(homeDelivery);
        myVar.setCOD(cod);
    }

    protected void login(String userRegid) {
        new MyVar(app).setuser_regid(userRegid);
    }

    /** The activity that the app started last, now created and shown. */
    protected <T extends Activity> T next(Activity from, Class<T> expected) {
        // This consumes the intent, so a second call returns the activity started after it.
        Intent intent = shadowOf(from).getNextStartedActivity();
        assertNotNull("no activity started", intent);
        assertEquals(expected.getName(), intent.getComponent().getClassName());
        // Built from the app's own intent so its extras reach the new activity.
        return Robolectric.buildActivity(expected, intent).setup().get();
    }
}
