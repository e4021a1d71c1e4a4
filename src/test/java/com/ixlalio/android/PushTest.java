/*
 * Robolectric tests that start the NotificationDecisions service with push intents and then read
 * back what the shadow NotificationManager holds, plus one test that ends MainActivity and checks
 * which posted notifications are left. Each test starts from the shared test server and a reset
 * manager cache. The static set of tracked notification IDs is emptied afterwards, so static state
 * from one test does not carry into the next.
 */
package com.ixlalio.android;

import static org.junit.Assert.assertEquals;
import static org.robolectric.Shadows.shadowOf;

import android.app.Notification;
import android.app.NotificationManager;
import android.content.Context;
import android.content.Intent;
import android.preference.PreferenceManager;
import com.ixlalio.android.db.Favorite;
import com.ixlalio.android.utils.Notifications;
import com.ixlalio.android.utils.services.NotificationDecisions;
import java.util.ArrayList;
import java.util.List;
import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.shadows.ShadowNotificationManager;

/** NotificationDecisions deciding which pushes show, and MainActivity's end clearing tracked notifications. */
@RunWith(RobolectricTestRunner.class)
public class PushTest {
    private static final String VERIFIED = "{\"ixlalio\":\"verified\"}";

    @Before
    public void setUp() throws Exception {
        TestSupport.server();
        // Must run before anything is posted, so that getManager and the shadow read in titles()
        // both belong to this test's application.
        TestSupport.forgetNotificationManager();
    }

    @After
    public void tearDown() {
        // CURRENT_RUNNING_NOTIFICATIONS_ID is static and outlives the test; the MainActivity test
        // adds 7 to it.
        Notifications.CURRENT_RUNNING_NOTIFICATIONS_ID.clear();
    }

    @Test
    public void disabledSettingSuppressesEveryPush() {
        favourite("Clockwork Harbor");
        // commit() writes synchronously, so the flag is stored before the service reads it.
        PreferenceManager.getDefaultSharedPreferences(app()).edit().putBoolean("disable_notifications", true).commit();
        push("Announcement", VERIFIED);
        push("Clockwork Harbor Chapter 3", null);
        // With the setting on, neither the verified push nor the one naming a favourite is posted.
        assertEquals(List.of(), titles());
    }

    @Test
    public void showsVerifiedOrFavouriteTitlesOnly() {
        favourite("Clockwork Harbor");
        push("Announcement", VERIFIED);
        // "other" is not the verified value, so this push shows only because its title contains
        // the favourite's name.
        push("New: Clockwork Harbor Chapter 3", "{\"ixlalio\":\"other\"}");
        // Neither verified nor matching a favourite, so it is dropped.
        push("Moss and Meteor Chapter 3", null);
        // Dropped as well: the expected result shows the title match is case-sensitive.
        push("clockwork harbor Chapter 4", null);
        assertEquals(List.of("Announcement", "New: Clockwork Harbor Chapter 3"), titles());
    }

    @Test
    public void closingMainActivityClearsTrackedNotifications() {
        ActivityController<MainActivity> main = Robolectric.buildActivity(MainActivity.class).setup();
        NotificationManager manager = Notifications.getManager(app());
        // Only ID 7 is tracked; ID 8 is posted without being tracked.
        Notifications.CURRENT_RUNNING_NOTIFICATIONS_ID.add(7);
        manager.notify(7, note("Downloading Chapter 1"));
        manager.notify(8, note("Untracked"));
        // Destroying a different activity must leave both notifications in place, as the next
        // assert checks.
        Robolectric.buildActivity(SettingsActivity.class).setup().destroy();
        assertEquals(2, shadowOf(manager).size());
        // The full pause, stop and destroy sequence ends MainActivity, which cancels only the
        // tracked ID.
        main.pause().stop().destroy();
        assertEquals(List.of("Untracked"), titles());
    }

    private static Context app() {
        return RuntimeEnvironment.getApplication();
    }

    private static void favourite(String title) {
        ((Ixlalio) app()).getDaoSession().getFavoriteDao().insert(new Favorite(null, "", "102", title, "", ""));
    }

    private static void push(String title, String data) {
        Intent intent = new Intent(app(), NotificationDecisions.class)
                .putExtra("title", title).putExtra("body", "Read it now").putExtra("additionalData", data);
        // create() and then startCommand hand the intent to the service, with flags 0 and start ID
        // 1.
        Robolectric.buildService(NotificationDecisions.class, intent).create().startCommand(0, 1);
    }

    private static Notification note(String title) {
        // Creates the channels so that FAVORITE_CHANNEL_ID exists before a notification on it is
        // built.
        Notifications.createChannels(app());
        return new Notification.Builder(app(), Notifications.FAVORITE_CHANNEL_ID)
                .setContentTitle(title).setSmallIcon(android.R.drawable.ic_dialog_info).build();
    }

    private static List<String> titles() {
        ShadowNotificationManager shadow = shadowOf((NotificationManager) app().getSystemService(Context.NOTIFICATION_SERVICE));
        List<String> titles = new ArrayList<>();
        for (Notification n : shadow.getAllNotifications()) {
            // String.valueOf turns a missing title into "null" instead of throwing.
            titles.add(String.valueOf(n.extras.getCharSequence(Notification.EXTRA_TITLE)));
        }
        return titles;
    }
}
