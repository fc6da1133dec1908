/*
 * Runs the app's start under Robolectric's simulated Android and prints the resulting screen. With
 * no screen property it builds the launcher activity and follows the intent that activity starts;
 * otherwise it builds the named activity directly. In both cases it then drains the main looper
 * and walks the content view tree depth first, printing one line per view.
 */
package com.valvizo;

import static org.robolectric.Shadows.shadowOf;

import android.Manifest;
import android.app.Activity;
import android.app.Application;
import android.content.Intent;
import android.os.Looper;
import android.view.View;
import android.view.ViewGroup;
import android.widget.EditText;
import android.widget.TextView;

import com.qualatec.twOfflineSdk.activity.PermisionActivity;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

/**
 * The start, not a test: surefire's default run skips it. `mvn -B test -Dtest=StartApp` launches
 * the app as the system would and prints what is on the screen; `-Dscreen=<activity class>` opens
 * that activity instead.
 */
@RunWith(RobolectricTestRunner.class)
public class StartApp {

    @Test
    public void start() throws Exception {
        Application app = RuntimeEnvironment.getApplication();
        // Granted before any activity is built, so a permission check made while an activity
        // starts already finds it held.
        shadowOf(app).grantPermissions(Manifest.permission.WRITE_EXTERNAL_STORAGE);
        // An empty default selects the launcher path; any other value must be a fully qualified
        // activity class name.
        String screen = System.getProperty("screen", "");
        Intent intent;
        if (screen.isEmpty()) {
            Intent launch = new Intent(Intent.ACTION_MAIN).addCategory(Intent.CATEGORY_LAUNCHER)
                    .setClassName(app, PermisionActivity.class.getName());
            Activity launcher = Robolectric.buildActivity(PermisionActivity.class, launch).setup().get();
            // The launcher must start another activity during setup; if it starts none, this is
            // null and the next line throws NullPointerException.
            intent = shadowOf(launcher).getNextStartedActivity();
            System.out.println("PermisionActivity finished: " + launcher.isFinishing()
                    + ", started " + intent.getComponent().getClassName());
        } else {
            intent = new Intent().setClassName(app, screen);
        }
        // An unknown name fails with ClassNotFoundException, and a class that is not an Activity
        // fails in asSubclass with ClassCastException.
        Class<? extends Activity> cls = Class.forName(intent.getComponent().getClassName()).asSubclass(Activity.class);
        Activity activity = Robolectric.buildActivity(cls, intent).setup().get();
        // Runs work the activity posted while starting, so the printed tree includes views added
        // by that work.
        shadowOf(Looper.getMainLooper()).idle();
        System.out.println("On screen: " + cls.getName());
        print(activity.findViewById(android.R.id.content), "  ");
    }

    private static void print(View view, String indent) {
        StringBuilder line = new StringBuilder(indent).append(view.getClass().getSimpleName());
        if (view.getId() != View.NO_ID) {
            try {
                // Ids created at runtime have no resource entry and throw
                // Resources.NotFoundException, a RuntimeException, so the raw number is printed
                // instead.
                line.append(" id=").append(view.getResources().getResourceEntryName(view.getId()));
            } catch (RuntimeException e) {
                line.append(" id=").append(view.getId());
            }
        }
        if (view instanceof TextView) {
            TextView text = (TextView) view;
            line.append(" text=\"").append(text.getText()).append('"');
            // Nested because EditText is itself a TextView, so its line carries both text and
            // hint.
            if (view instanceof EditText) {
                line.append(" hint=\"").append(text.getHint()).append('"');
            }
        }
        System.out.println(line);
        if (view instanceof ViewGroup) {
            ViewGroup group = (ViewGroup) view;
            // Each level adds two spaces: the content root prints at two spaces, its children at
            // four.
            for (int i = 0; i < group.getChildCount(); i++) {
                print(group.getChildAt(i), indent + "  ");
            }
        }
    }
}
