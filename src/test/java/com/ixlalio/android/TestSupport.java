package com.ixlalio.android;

import static org.robolectric.Shadows.shadowOf;

import android.os.Looper;
import com.ixlalio.android.utils.Notifications;
import com.ixlalio.server.ApiServer;
import java.lang.reflect.Field;
import java.util.function.BooleanSupplier;

/** Starts the API server replacement, points the app at it, and idles the main looper until a callback has run. */
final class TestSupport {
    private static ApiServer server;

    static ApiServer server() {
        if (server == null) {
            server = ApiServer.start();
        }
        System.setProperty("ixlalio.api", server.origin());
        System.setProperty("ixlalio.files", server.origin() + "/");
        return server;
    }

    /** Notifications caches the NotificationManager of the first app it saw; each test has a new app. */
    static void forgetNotificationManager() throws ReflectiveOperationException {
        Field manager = Notifications.class.getDeclaredField("mManager");
        manager.setAccessible(true);
        manager.set(null, null);
    }

    static void idleUntil(BooleanSupplier done) {
        long deadline = System.currentTimeMillis() + 10000;
        while (!done.getAsBoolean()) {
            if (System.currentTimeMillis() > deadline) {
                throw new AssertionError("timed out waiting on the main looper");
            }
            shadowOf(Looper.getMainLooper()).idle();
            try {
                Thread.sleep(10);
            } catch (InterruptedException e) {
                throw new AssertionError(e);
            }
        }
        shadowOf(Looper.getMainLooper()).idle();
    }
}
