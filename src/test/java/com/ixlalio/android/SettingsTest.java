/*
 * Robolectric tests for SettingsActivity: opening it from MainActivity's toolbar menu, the two
 * switches that show and store preference values, and the backup and restore buttons that copy
 * favourite, history and history detail rows to and from a JSON file under external storage.
 * Storage permission is granted through the application shadow only in the tests that need it; the
 * last test leaves it ungranted to exercise the request path. Rows are inserted through the app's
 * own DaoSession, so they are the rows the activity backs up.
 */
package com.ixlalio.android;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.Manifest;
import android.content.Intent;
import android.os.Environment;
import android.preference.PreferenceManager;
import android.support.v7.widget.SwitchCompat;
import com.ixlalio.android.db.DaoSession;
import com.ixlalio.android.db.Favorite;
import com.ixlalio.android.db.History;
import com.ixlalio.android.db.HistoryDetails;
import com.ixlalio.app.R;
import com.pixplicity.easyprefs.library.Prefs;
import java.io.File;
import java.util.List;
import java.util.function.Function;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowActivity;
import org.robolectric.shadows.ShadowToast;

/** SettingsActivity: its switches and the backup / restore buttons. */
@RunWith(RobolectricTestRunner.class)
public class SettingsTest {
    /**
     * The exact toast shown when restore finds no backup file.
     */
    private static final String FAILED = "There's a Problem while Backing up Config, Check is Backup file is Exist";

    @Before
    public void setUp() {
        TestSupport.server();
    }

    @Test
    public void toolbarOpensSettingsWhoseSwitchesShowAndStoreValues() {
        MainActivity main = Robolectric.buildActivity(MainActivity.class).setup().get();
        // Drains the splash screen start made during setup, so the next read is the settings
        // intent.
        shadowOf(main).getNextStartedActivity();
        assertTrue(shadowOf(main).clickMenuItem(R.id.action_settings));
        Intent open = shadowOf(main).getNextStartedActivity();
        assertEquals(SettingsActivity.class.getName(), open.getComponent().getClassName());

        // Stored before the activity is built, so the switch must come up checked;
        // disable_notifications is unset, so its switch comes up unchecked.
        Prefs.putBoolean("scroll_horizontal", true);
        SettingsActivity settings = Robolectric.buildActivity(SettingsActivity.class, open).setup().get();
        SwitchCompat horizontal = (SwitchCompat) settings.findViewById(R.id.switch_horizontal);
        SwitchCompat notifications = (SwitchCompat) settings.findViewById(R.id.switch_notifications);
        assertTrue(horizontal.isChecked());
        assertFalse(notifications.isChecked());
        horizontal.performClick();
        notifications.performClick();
        // Each click flips the stored value: scroll_horizontal goes from true to false and
        // disable_notifications from false to true.
        assertFalse(PreferenceManager.getDefaultSharedPreferences(settings).getBoolean("scroll_horizontal", true));
        assertTrue(PreferenceManager.getDefaultSharedPreferences(settings).getBoolean("disable_notifications", false));
    }

    @Test
    public void backupThenRestoreBringsRowsBack() {
        grantStorage();
        DaoSession db = TestSupport.db();
        // The non-ASCII title checks that text survives the JSON round trip.
        db.getFavoriteDao().insert(new Favorite(null, "t1", "101", "Lantern Street B\u00e4ckerei", "", ""));
        db.getHistoryDao().insert(new History(null, "t2", "102", "Clockwork Harbor", "1021", "Chapter 1"));
        db.getHistoryDetailsDao().insert(new HistoryDetails(null, "t2", "102", "Clockwork Harbor", "1021", "Chapter 1"));
        SettingsActivity settings = start();
        settings.findViewById(R.id.button_backup).performClick();
        assertEquals("Backed up, Please keep your 'Ixlalio' Folder as your Backup", ShadowToast.getTextOfLatestToast());
        assertTrue(backupFile().isFile());

        db.getFavoriteDao().deleteAll();
        db.getHistoryDao().deleteAll();
        db.getHistoryDetailsDao().deleteAll();
        // A row that was not in the backup; the expected lists show restore replaces the tables
        // rather than merging into them.
        db.getFavoriteDao().insert(new Favorite(null, "t3", "103", "Moss and Meteor", "", ""));
        settings.findViewById(R.id.button_restore).performClick();
        assertEquals("Restore Done", ShadowToast.getTextOfLatestToast());
        // DaoSession.clear() drops greenDAO's cached entities, so loadAll reads the restored rows
        // from the database.
        db.clear();
        assertEquals(List.of("Lantern Street B\u00e4ckerei"), titles(db.getFavoriteDao().loadAll(), Favorite::getComicTitle));
        assertEquals(List.of("Clockwork Harbor"), titles(db.getHistoryDao().loadAll(), History::getComicTitle));
        assertEquals(List.of("1021"), titles(db.getHistoryDetailsDao().loadAll(), HistoryDetails::getChapterId));
    }

    @Test
    public void restoreWithoutBackupFileKeepsDatabase() {
        grantStorage();
        TestSupport.db().getFavoriteDao().insert(new Favorite(null, "t1", "101", "Lantern Street Bakery", "", ""));
        // Precondition: with no backup file present, restore has to take the failure path.
        assertFalse(backupFile().exists());
        start().findViewById(R.id.button_restore).performClick();
        assertEquals(FAILED, ShadowToast.getTextOfLatestToast());
        assertEquals(List.of("Lantern Street Bakery"), titles(TestSupport.db().getFavoriteDao().loadAll(), Favorite::getComicTitle));
    }

    @Test
    public void withoutStoragePermissionAsksForItAndDoesNothing() {
        TestSupport.db().getFavoriteDao().insert(new Favorite(null, "t1", "101", "Lantern Street Bakery", "", ""));
        SettingsActivity settings = start();
        // Both buttons take the same permission path, so each is checked for the same toast and
        // request.
        for (int button : new int[] {R.id.button_backup, R.id.button_restore}) {
            settings.findViewById(button).performClick();
            assertEquals("Please grant App to Write / Read External Storage first", ShadowToast.getTextOfLatestToast());
            ShadowActivity.PermissionsRequest request = shadowOf(settings).getLastRequestedPermission();
            // The request code the activity passes when asking for storage access.
            assertEquals(112, request.requestCode);
            assertEquals(List.of(Manifest.permission.WRITE_EXTERNAL_STORAGE, Manifest.permission.READ_EXTERNAL_STORAGE),
                    List.of(request.requestedPermissions));
        }
        // Nothing was written and the single favourite row is untouched.
        assertFalse(backupFile().exists());
        assertEquals(1, TestSupport.db().getFavoriteDao().count());
    }

    private static SettingsActivity start() {
        return Robolectric.buildActivity(SettingsActivity.class).setup().get();
    }

    private static void grantStorage() {
        shadowOf(RuntimeEnvironment.getApplication()).grantPermissions(
                Manifest.permission.WRITE_EXTERNAL_STORAGE, Manifest.permission.READ_EXTERNAL_STORAGE);
    }

    private static File backupFile() {
        // The backup location, relative to the external storage root.
        return new File(Environment.getExternalStorageDirectory(), "Ixlalio/backups/config.json");
    }

    private static <T> List<String> titles(List<T> rows, Function<T, String> field) {
        // Maps each row to one field, keeping load order; List.equals then compares element by
        // element.
        return rows.stream().map(field).toList();
    }
}
