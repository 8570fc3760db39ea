/*
 * Launches the app as a launcher would and prints what each screen shows. It starts the activity
 * that the package's launch intent names, runs its posted main-looper work, then builds the
 * activity from the intent that the first one started. It ends by checking that the second
 * activity is MainActivity and that the first has finished.
 */
package demo;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.app.Dialog;
import android.content.Intent;
import android.os.Looper;
import android.view.View;
import android.view.ViewGroup;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowDialog;

/**
 * The start: runs the app in Robolectric as Android does. The launcher intent starts the splash
 * screen, the intent that it starts is followed to MainActivity, and what each one shows is
 * printed. Run: mvn -q test -Dtest=Start
 */
@RunWith(RobolectricTestRunner.class)
public class Start {
    @Test
    public void launch() throws Exception {
        // The class comes from the manifest's launch intent and is loaded by name, so the test
        // follows whichever activity the manifest declares.
        Intent launcher = RuntimeEnvironment.getApplication().getPackageManager()
                .getLaunchIntentForPackage(RuntimeEnvironment.getApplication().getPackageName());
        Activity splash = Robolectric.buildActivity(
                Class.forName(launcher.getComponent().getClassName()).asSubclass(Activity.class), launcher).setup().get();
        // Runs the tasks that startup posted to the main looper before the screen is inspected and
        // its started intent is read.
        shadowOf(Looper.getMainLooper()).idle();
        show(splash);

        // This is the intent that the activity passed to startActivity; it is null when none was
        // started, which would fail on the next line.
        Intent next = shadowOf(splash).getNextStartedActivity();
        System.out.println(splash.getClass().getSimpleName() + " started " + next.getComponent().getClassName()
                + (splash.isFinishing() ? " and finished" : ""));
        // Robolectric does not start the next activity itself, so it is built by hand from the
        // recorded intent.
        Activity main = Robolectric.buildActivity(
                Class.forName(next.getComponent().getClassName()).asSubclass(Activity.class), next).setup().get();
        show(main);

        assertEquals(MainActivity.class, main.getClass());
        assertTrue(splash.isFinishing());
    }

    /**
     * Prints each direct child of the content view with its class and size, and its content
     * description only when one is set. getShownDialogs also lists dismissed dialogs, so each
     * dialog's state is printed.
     */
    private static void show(Activity activity) {
        ViewGroup content = activity.findViewById(android.R.id.content);
        System.out.println(activity.getClass().getSimpleName() + " shows:");
        for (int i = 0; i < content.getChildCount(); i++) {
            View view = content.getChildAt(i);
            System.out.println("  " + view.getClass().getName() + " " + view.getWidth() + "x" + view.getHeight()
                    + (view.getContentDescription() == null ? "" : " (" + view.getContentDescription() + ")"));
        }
        for (Dialog dialog : ShadowDialog.getShownDialogs()) {
            System.out.println("  dialog " + dialog.getClass().getName() + (dialog.isShowing() ? " showing" : " dismissed"));
        }
    }
}
