package com.solladex.start;

import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.Intent;
import android.support.v4.view.ViewPager;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Checkable;
import android.widget.TextView;

import com.solladex.app.R;
import com.solladex.base.constant.Configuration;
import com.solladex.testsupport.Backend;

import org.junit.Test;
import org.junit.runner.JUnitCore;
import org.junit.runner.Result;
import org.junit.runner.RunWith;
import org.junit.runner.notification.Failure;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

import java.net.URI;
import java.util.ArrayList;
import java.util.List;

import stub.server.BackendServer;

/**
 * The start here: the backend stand-in on this machine (port of "solladex.server", default the app's
 * own address), then the app from its launcher under Robolectric, printing what the home screen shows.
 */
public class StartApp {

    public static void main(String[] args) throws Exception {
        String server = System.getProperty("solladex.server", Configuration.SERVER_URL);
        // Written back so that anything reading the property later in this JVM sees the same URL
        // as the default-filled one.
        System.setProperty("solladex.server", server);
        BackendServer.start(URI.create(server).getPort());
        Result result = new JUnitCore().run(Home.class);
        for (Failure failure : result.getFailures()) {
            System.out.println(failure.getTrace());
        }
        // An explicit exit turns the test outcome into the process exit code.
        System.exit(result.wasSuccessful() ? 0 : 1);
    }

    @RunWith(RobolectricTestRunner.class)
    public static class Home {

        @Test
        public void launch() {
            Intent intent = RuntimeEnvironment.getApplication().getPackageManager()
                    .getLaunchIntentForPackage(RuntimeEnvironment.getApplication().getPackageName());
            List<String> screens = new ArrayList<>();
            Activity activity = null;
            // Each started activity is built from the intent the previous one launched; the loop
            // ends when one launches nothing, leaving activity as the last screen.
            while (intent != null) {
                activity = start(intent);
                screens.add(activity.getClass().getSimpleName());
                intent = shadowOf(activity).getNextStartedActivity();
            }
            final ViewPager banner = activity.findViewById(R.id.banner);
            try {
                // Done either when the banner got an adapter or when it was hidden; a timeout is
                // reported with the server address instead of failing, and printing goes on.
                Backend.waitUntil(() -> banner.getAdapter() != null || banner.getVisibility() == View.GONE, 10000);
            } catch (AssertionError e) {
                System.out.println("(no answer from the server at " + System.getProperty("solladex.server") + ")");
            }
            System.out.println("Screens: " + String.join(" -> ", screens));
            System.out.println("Title: " + activity.getTitle());
            System.out.println("Tabs: " + texts(activity.findViewById(R.id.main_tabs)));
            // A null adapter means the banner was never filled, so "none" is printed.
            System.out.println("Banners: " + (banner.getAdapter() == null ? "none" : banner.getAdapter().getCount() + " pictures"));
            System.out.println("Ad box: " + texts(activity.findViewById(R.id.my_ad_view)));
            // The parent of the compress button, so the labels of all its sibling tools are
            // printed.
            System.out.println("Tools: " + texts((View) activity.findViewById(R.id.main_video_compress).getParent()));
        }

        @SuppressWarnings("unchecked")
        private static Activity start(Intent intent) {
            try {
                // The class is loaded from the intent's component name; the cast is unchecked, so
                // a non-Activity class would fail only when it is built.
                Class<? extends Activity> type = (Class<? extends Activity>) Class.forName(intent.getComponent().getClassName());
                return Robolectric.buildActivity(type, intent).setup().get();
            } catch (ClassNotFoundException e) {
                throw new IllegalStateException(e);
            }
        }

        /**
         * A TextView gives its text, wrapped as "[x]" when it is Checkable and checked; a
         * ViewGroup gives its children's results joined with " | ", recursively; any other view
         * gives "". The TextView test comes first, so a checkable text view is never searched as a
         * group.
         */
        private static String texts(View view) {
            if (view instanceof TextView) {
                String text = ((TextView) view).getText().toString();
                return view instanceof Checkable && ((Checkable) view).isChecked() ? "[" + text + "]" : text;
            }
            List<String> out = new ArrayList<>();
            if (view instanceof ViewGroup) {
                for (int i = 0; i < ((ViewGroup) view).getChildCount(); i++) {
                    out.add(texts(((ViewGroup) view).getChildAt(i)));
                }
            }
            return String.join(" | ", out);
        }
    }
}
