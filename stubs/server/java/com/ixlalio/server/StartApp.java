// The start: runs the app under Robolectric as Android would (the Ixlalio application, then
// MainActivity) against the API server replacement, and prints what the main screen shows.
// Run: mvn -B -q test -Dtest=StartApp -Dsurefire.failIfNoSpecifiedTests=false
package com.ixlalio.server;

import static org.robolectric.Shadows.shadowOf;

import android.os.Looper;
import android.support.v7.widget.RecyclerView;
import android.support.v7.widget.Toolbar;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;
import com.ixlalio.android.MainActivity;
import com.ixlalio.app.R;
import java.util.ArrayList;
import java.util.List;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;

@RunWith(RobolectricTestRunner.class)
public class StartApp {

    @Test
    public void start() throws Exception {
        ApiServer server = ApiServer.start();
        System.setProperty("ixlalio.api", server.origin());
        System.setProperty("ixlalio.files", server.origin() + "/");
        MainActivity activity = Robolectric.buildActivity(MainActivity.class).setup().get();
        RecyclerView sections = (RecyclerView) activity.findViewById(R.id.recycler_view_inner_home);
        long deadline = System.currentTimeMillis() + 15000;
        while (sections.getAdapter().getItemCount() < 2 && System.currentTimeMillis() < deadline) {
            shadowOf(Looper.getMainLooper()).idle();
            Thread.sleep(20);
        }
        shadowOf(Looper.getMainLooper()).idle();
        System.out.println("Ixlalio started: " + activity.getApplication().getClass().getName()
                + ", " + activity.getClass().getSimpleName() + " \""
                + ((Toolbar) activity.findViewById(R.id.toolbar)).getTitle() + "\" against " + server.origin());
        System.out.println("Started on top: " + shadowOf(activity).getNextStartedActivity().getComponent().getClassName());
        List<String> texts = new ArrayList<>();
        collectTexts(sections, texts);
        System.out.println("Home sections: " + sections.getAdapter().getItemCount() + ", first shown: " + texts);
        server.stop();
    }

    private static void collectTexts(View view, List<String> out) {
        if (view instanceof TextView && view.getVisibility() == View.VISIBLE) {
            out.add(((TextView) view).getText().toString());
        } else if (view instanceof ViewGroup) {
            for (int i = 0; i < ((ViewGroup) view).getChildCount(); i++) {
                collectTexts(((ViewGroup) view).getChildAt(i), out);
            }
        }
    }
}
