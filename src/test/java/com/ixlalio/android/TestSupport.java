package com.ixlalio.android;

import static org.junit.Assert.assertEquals;
import static org.robolectric.Shadows.shadowOf;

import android.os.Looper;
import com.ixlalio.android.db.DaoSession;
import com.ixlalio.android.db.History;
import com.ixlalio.android.utils.Notifications;
import com.ixlalio.server.ApiServer;
import java.lang.reflect.Field;
import java.util.List;
import java.util.function.BooleanSupplier;
import org.robolectric.Robolectric;
import org.robolectric.RuntimeEnvironment;

/** Starts the API server replacement, points the app at it, and idles the main looper until a callback has run. */
final class TestSupport {
    /**
     * One server per JVM, shared by every test and test class.
     */
    private static ApiServer server;

    static ApiServer server() {
        if (server == null) {
            server = ApiServer.start();
        }
        // Reset on every call, since a test may have pointed ixlalio.api elsewhere. The files
        // origin must end with a slash.
        System.setProperty("ixlalio.api", server.origin());
        System.setProperty("ixlalio.files", server.origin() + "/");
        return server;
    }

    /** MainActivity started as the app starts it, checked to have put the splash screen on top. */
    static MainActivity startMain() {
        MainActivity activity = Robolectric.buildActivity(MainActivity.class).setup().get();
        // Also consumes that start, so later getNextStartedActivity calls see only what the test
        // triggers.
        assertEquals(SplashScreenActivity.class.getName(),
                shadowOf(activity).getNextStartedActivity().getComponent().getClassName());
        return activity;
    }

    static DaoSession db() {
        return ((Ixlalio) RuntimeEnvironment.getApplication()).getDaoSession();
    }

    /** One History row, for comic 101 at the given chapter, and the given count of HistoryDetails rows. */
    static void assertHistory(String chapterId, int details) {
        // Exactly one History row is expected, whatever chapters were visited.
        List<History> history = db().getHistoryDao().queryBuilder().list();
        assertEquals(1, history.size());
        assertEquals(List.of("101", chapterId), List.of(history.get(0).getComicId(), history.get(0).getChapterId()));
        assertEquals(details, db().getHistoryDetailsDao().count());
    }

    /** Notifications caches the NotificationManager of the first app it saw; each test has a new app. */
    static void forgetNotificationManager() throws ReflectiveOperationException {
        Field manager = Notifications.class.getDeclaredField("mManager");
        manager.setAccessible(true);
        manager.set(null, null);
    }

    static void idleUntil(BooleanSupplier done) {
        // A 10 second wall-clock limit; network threads run outside the looper.
        long deadline = System.currentTimeMillis() + 10000;
        while (!done.getAsBoolean()) {
            if (System.currentTimeMillis() > deadline) {
                throw new AssertionError("timed out waiting on the main looper");
            }
            // Run posted main looper work, then sleep 10 ms so background network threads can
            // progress.
            shadowOf(Looper.getMainLooper()).idle();
            try {
                Thread.sleep(10);
            } catch (InterruptedException e) {
                throw new AssertionError(e);
            }
        }
        // One more pass after the condition holds, so work posted alongside it runs too.
        shadowOf(Looper.getMainLooper()).idle();
    }
}
