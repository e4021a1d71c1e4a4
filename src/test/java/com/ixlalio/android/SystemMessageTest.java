/*
 * Robolectric tests for MainActivity covering several things: the system message from the test
 * server, shown with a Details action; the dialog behind that action; the "dismiss_message"
 * preference that hides a message once it is dismissed; the drawer links; and the activity staying
 * open after a delay. Messages arrive over Retrofit, so tests wait either for the Details view to
 * appear or, through reflection on RetrofitClient's static retrofit field, for OkHttp's dispatcher
 * to have no calls left. Views are found by walking the content tree for a TextView with exactly
 * matching text.
 */
package com.ixlalio.android;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertNull;
import static org.robolectric.Shadows.shadowOf;

import android.content.DialogInterface;
import android.content.Intent;
import android.os.Looper;
import android.support.design.widget.NavigationView;
import android.support.v7.app.AlertDialog;
import android.view.Menu;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Button;
import android.widget.TextView;
import com.ixlalio.android.net.RetrofitClient;
import com.ixlalio.app.R;
import com.pixplicity.easyprefs.library.Prefs;
import java.lang.reflect.Field;
import java.util.concurrent.TimeUnit;
import okhttp3.Dispatcher;
import okhttp3.OkHttpClient;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowLooper;
import org.robolectric.shadows.ShadowToast;
import retrofit2.Retrofit;

/** MainActivity's system message snackbar, drawer links and the (absent) beta check. */
@RunWith(RobolectricTestRunner.class)
public class SystemMessageTest {
    private static final String MESSAGE = "Welcome to the sample catalog";
    private static final String URL = "https://comics-site.example/news";

    @Before
    public void setUp() {
        TestSupport.server();
    }

    @Test
    public void messageSnackbarDetailsDialogYesOpensUrl() {
        MainActivity activity = TestSupport.startMain();
        // Blocks until the message response has produced the action view.
        Button details = awaitAction(activity);
        assertNotNull(findText(activity.findViewById(android.R.id.content), MESSAGE));
        details.performClick();
        AlertDialog dialog = latestDialog();
        // Matched exactly, including the wording, the ellipsis and the spaces after the blank
        // line.
        assertEquals("You will redirected to " + URL + "...\n\n Are you sure?",
                ((TextView) dialog.findViewById(android.R.id.message)).getText().toString());
        press(dialog, DialogInterface.BUTTON_POSITIVE);
        Intent view = shadowOf(activity).getNextStartedActivity();
        assertEquals(Intent.ACTION_VIEW, view.getAction());
        assertEquals(URL, view.getDataString());
        // The positive button opens the link without recording the message as dismissed.
        assertNull(Prefs.getString("dismiss_message", null));
    }

    @Test
    public void dontShowAgainStoresMessageAndHidesItNextTime() {
        // An existing JSON array; the new message must be appended after its entry.
        Prefs.putString("dismiss_message", "[\"Old news\"]");
        MainActivity activity = TestSupport.startMain();
        awaitAction(activity).performClick();
        press(latestDialog(), DialogInterface.BUTTON_NEGATIVE);
        assertEquals("[\"Old news\",\"" + MESSAGE + "\"]", Prefs.getString("dismiss_message", null));
        // The negative button starts no view intent.
        assertNull(shadowOf(activity).getNextStartedActivity());

        MainActivity again = TestSupport.startMain();
        // Waits for every request to finish, so that the message has had its chance to arrive and
        // its absence means something.
        settleNetwork();
        assertNull(findText(again.findViewById(android.R.id.content), MESSAGE));
        assertNull(findText(again.findViewById(android.R.id.content), "Details"));
    }

    @Test
    public void drawerOpensAboutRateUsAndSettings() {
        MainActivity activity = TestSupport.startMain();
        Menu menu = ((NavigationView) activity.findViewById(R.id.nav_view)).getMenu();
        // Each drawer item starts one intent, read back in order from the shadow.
        menu.performIdentifierAction(R.id.drawerAbout, 0);
        Intent about = shadowOf(activity).getNextStartedActivity();
        assertEquals(Intent.ACTION_VIEW, about.getAction());
        assertEquals("https://comics-site.example/", about.getDataString());
        menu.performIdentifierAction(R.id.drawerRateUs, 0);
        Intent rate = shadowOf(activity).getNextStartedActivity();
        assertEquals(Intent.ACTION_VIEW, rate.getAction());
        assertEquals("https://play.google.com/store/apps/details?id=com.ixlalio.android.lite", rate.getDataString());
        menu.performIdentifierAction(R.id.drawerSettings, 0);
        assertEquals(SettingsActivity.class.getName(),
                shadowOf(activity).getNextStartedActivity().getComponent().getClassName());
    }

    @Test
    public void playstoreBuildStaysOpenAfterBetaDelay() {
        MainActivity activity = TestSupport.startMain();
        // Moves the main looper's clock two seconds on, so that anything posted with a delay at
        // startup runs.
        ShadowLooper.idleMainLooper(2, TimeUnit.SECONDS);
        settleNetwork();
        assertFalse(activity.isFinishing());
        assertEquals(0, ShadowToast.shownToastCount());
    }

    private static Button awaitAction(MainActivity activity) {
        View content = activity.findViewById(android.R.id.content);
        TestSupport.idleUntil(() -> findText(content, "Details") != null);
        // idleUntil has already found the view; the cast holds because the action is a Button.
        return (Button) findText(content, "Details");
    }

    private static AlertDialog latestDialog() {
        return (AlertDialog) ShadowDialog.getLatestDialog();
    }

    private static void press(AlertDialog dialog, int which) {
        dialog.getButton(which).performClick();
        // Idles so that work the click posts to the main looper runs before the caller asserts.
        shadowOf(Looper.getMainLooper()).idle();
    }

    private static void settleNetwork() {
        try {
            // Reads a private static field; any reflection failure becomes an AssertionError, so
            // the test fails without declaring checked exceptions.
            Field f = RetrofitClient.class.getDeclaredField("retrofit");
            f.setAccessible(true);
            Dispatcher d = ((OkHttpClient) ((Retrofit) f.get(null)).callFactory()).dispatcher();
            // No running or queued calls means every request has finished; the final idle in
            // idleUntil then runs the callbacks they posted.
            TestSupport.idleUntil(() -> d.runningCallsCount() + d.queuedCallsCount() == 0);
        } catch (ReflectiveOperationException e) {
            throw new AssertionError(e);
        }
    }

    /**
     * Depth-first search in child order that returns the first TextView whose whole text equals
     * the argument, or null when there is none.
     */
    private static TextView findText(View view, String text) {
        if (view instanceof TextView && text.equals(((TextView) view).getText().toString())) {
            return (TextView) view;
        }
        if (view instanceof ViewGroup) {
            for (int i = 0; i < ((ViewGroup) view).getChildCount(); i++) {
                TextView found = findText(((ViewGroup) view).getChildAt(i), text);
                if (found != null) {
                    return found;
                }
            }
        }
        return null;
    }
}
