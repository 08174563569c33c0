package com.jaldalia.forexstrategies;

import com.google.firebase.FirebaseApp;
import com.jaldalia.forexstrategies.code.LifeInAppProperties;
import com.squareup.picasso.Picasso;

import org.junit.After;
import org.junit.Before;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

import java.lang.reflect.Field;
import java.util.function.BooleanSupplier;

import static android.os.Looper.getMainLooper;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

/**
 * MainApp.onCreate runs before each test; the process-wide singletons it fills are cleared after
 * each one so that the next start finds them empty, as a new process would.
 */
@RunWith(RobolectricTestRunner.class)
public abstract class AppTest {

    /**
     * The field must be static, since it is set on null. Names are checked only at run time; a
     * renamed field throws NoSuchFieldException here.
     */
    protected static void setStatic(Class<?> type, String name, Object value) throws Exception {
        Field field = type.getDeclaredField(name);
        field.setAccessible(true);
        field.set(null, value);
    }

    /**
     * Runs the main looper, where the app's background work posts its results, until the
     * condition holds; fails after ten seconds.
     */
    protected static void waitUntil(BooleanSupplier condition) throws InterruptedException {
        // The 20 ms sleep between passes lets background threads post their results.
        for (long end = System.currentTimeMillis() + 10000; System.currentTimeMillis() < end; Thread.sleep(20)) {
            shadowOf(getMainLooper()).idle();
            if (condition.getAsBoolean()) return;
        }
        // One last check after the deadline, so a late result still passes; otherwise the test
        // fails with this message.
        assertTrue("condition not met in time", condition.getAsBoolean());
    }

    /**
     * Until a test starts the server's stand-in, the app's requests go to a closed local port.
     */
    @Before
    public void pointAtNoServer() {
        // Nothing listens on port 1, so requests fail quickly.
        System.setProperty("api.url", "http://127.0.0.1:1");
        System.setProperty("router.url", "http://127.0.0.1:1/router");
    }

    @After
    public void clearSingletons() throws Exception {
        FirebaseApp.clearInstancesForTest();
        setStatic(Picasso.class, "singleton", null);
        // Field names must match the class's private statics exactly.
        setStatic(LifeInAppProperties.class, "instance", null);
    }
}
