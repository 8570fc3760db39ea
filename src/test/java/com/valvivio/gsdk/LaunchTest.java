/*
 * Drives HuaweiSplashActivity under Robolectric and checks where the launch goes next. Before each
 * test the data_cache flag isShowPrivacy is set true and the activity is built but not yet set up.
 * Each test reads the class name of the next started activity, and checks whether MainActivity was
 * started, whether the splash activity is finishing, and whether message 1001 is pending on its
 * handler. LWSDK.splashID is put back after each test because one test blanks it.
 */
package com.valvivio.gsdk;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.content.Context;
import android.os.Handler;
import android.os.Looper;

import com.valvivio.gsdk.backend.huawei.HuaweiSplashActivity;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ActivityController;

import java.time.Duration;

import demo.MainActivity;

/** Jobs 1 and 2: the launch, before and after the player has agreed to the privacy policy. */
@RunWith(RobolectricTestRunner.class)
public class LaunchTest {
    private ActivityController<HuaweiSplashActivity> controller;

    /**
     * A test that needs the flag false overwrites it before calling setup, which is why setup is
     * left to the tests.
     */
    @Before
    public void agreeToPrivacy() {
        RuntimeEnvironment.getApplication().getSharedPreferences("data_cache", Context.MODE_PRIVATE)
                .edit().putBoolean("isShowPrivacy", true).commit();
        controller = Robolectric.buildActivity(HuaweiSplashActivity.class);
    }

    @After
    public void restoreSplashId() {
        LWSDK.splashID = "testq6zq98hecj";
    }

    /**
     * Null when nothing was started; Robolectric's getNextStartedActivity also takes the intent
     * off its queue, so a second call sees the next one.
     */
    private String started() {
        android.content.Intent next = shadowOf(controller.get()).getNextStartedActivity();
        return next == null ? null : next.getComponent().getClassName();
    }

    @Test
    public void withoutConsentGoesStraightOn() {
        RuntimeEnvironment.getApplication().getSharedPreferences("data_cache", Context.MODE_PRIVATE)
                .edit().putBoolean("isShowPrivacy", false).commit();
        controller.setup();
        // With the flag false no 1001 message is scheduled, and MainActivity starts at once while
        // the splash activity finishes.
        assertFalse(controller.get().getHandler().hasMessages(1001));
        assertEquals(MainActivity.class.getName(), started());
        assertTrue(controller.get().isFinishing());
    }

    @Test
    public void splashAdThenMainActivityWhenItCloses() {
        controller.setup();
        // One idle runs what setup posted; after it 1001 is pending and nothing has started yet.
        shadowOf(Looper.getMainLooper()).idle();
        assertTrue(controller.get().getHandler().hasMessages(1001));
        assertNull(started());

        // Five seconds of looper time bring the splash ad to its close, which then starts
        // MainActivity.
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofSeconds(5));
        assertEquals(MainActivity.class.getName(), started());
        assertTrue(controller.get().isFinishing());
    }

    @Test
    public void loadErrorGoesStraightOn() {
        // An empty slot id makes the splash load fail, and one idle is enough to reach
        // MainActivity.
        LWSDK.splashID = "";
        controller.setup();
        shadowOf(Looper.getMainLooper()).idle();
        assertEquals(MainActivity.class.getName(), started());
    }

    @Test
    public void timeoutGoesOnOnlyWithFocus() {
        controller.setup();
        Handler timeout = controller.get().getHandler();
        // Dispatching 1001 by hand, before the window has focus, starts nothing; the same message
        // after focus starts MainActivity.
        timeout.dispatchMessage(timeout.obtainMessage(1001));
        assertNull(started());

        controller.windowFocusChanged(true);
        timeout.dispatchMessage(timeout.obtainMessage(1001));
        assertEquals(MainActivity.class.getName(), started());
    }

    @Test
    public void comingBackFromBackgroundSkipsTheAd() {
        // Stopped before the ad comes, the activity has no pending 1001, and restart alone goes on
        // to MainActivity.
        controller.setup().pause().stop();
        assertFalse(controller.get().getHandler().hasMessages(1001));
        assertNull(started());

        controller.restart();
        assertEquals(MainActivity.class.getName(), started());
    }
}
