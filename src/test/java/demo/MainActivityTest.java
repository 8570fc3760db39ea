/*
 * Robolectric tests that drive MainActivity through its lifecycle and through the static methods
 * that the game's JS calls, and check the effects through shadows. The effects checked are window
 * flags, dialogs, toasts, the vibrator, the clipboard, intents started for a result and log lines.
 * The engine's calls are read from the "LayaGameEngine" log tag and the answers sent back to JS
 * from the "ExportJavaFunction" tag. Each test gets a freshly set-up activity. The sign-in tests
 * start TestReports before logging in and then wait for the report that the result sends.
 */
package demo;

import static org.junit.Assert.assertArrayEquals;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.app.AlertDialog;
import android.app.Dialog;
import android.content.ClipboardManager;
import android.content.Context;
import android.content.DialogInterface;
import android.content.Intent;
import android.graphics.Point;
import android.net.ConnectivityManager;
import android.net.NetworkInfo;
import android.os.Looper;
import android.os.Vibrator;
import android.provider.Settings;
import android.text.Spanned;
import android.text.style.ClickableSpan;
import android.view.View;
import android.view.WindowManager;
import android.webkit.WebView;
import android.widget.FrameLayout;
import android.widget.TextView;

import com.huawei.hms.support.account.AccountAuthManager;
import com.lw.diffword.huawei.R;
import com.valvivio.gsdk.LWSDK;
import com.valvivio.gsdk.TestReports;

import org.json.JSONObject;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.shadows.ShadowActivity;
import org.robolectric.shadows.ShadowAlertDialog;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowLog;
import org.robolectric.shadows.ShadowLooper;
import org.robolectric.shadows.ShadowToast;

import java.lang.reflect.Field;
import java.util.List;

/** Jobs 3 to 11: the game's activity and the calls that the game's JS makes. */
@RunWith(RobolectricTestRunner.class)
public class MainActivityTest {
    /**
     * Kept beside the activity so that a test can drive later lifecycle steps (pause, stop,
     * destroy) on the same instance.
     */
    private ActivityController<MainActivity> controller;
    private MainActivity activity;

    @Before
    public void startGame() {
        // setup() runs create, start, resume and makes the activity visible, so every test begins
        // with a resumed game whose startup logs and dialogs are already recorded.
        controller = Robolectric.buildActivity(MainActivity.class).setup();
        activity = controller.get();
    }

    /**
     * Takes the last "ExportJavaFunction" message, or null when none was logged. Answers read
     * "class.method -> payload", and the payload may be empty, as in "demo.MainActivity.copy_text
     * -> ".
     */
    private static String jsAnswer() {
        List<ShadowLog.LogItem> answers = ShadowLog.getLogsForTag("ExportJavaFunction");
        return answers.isEmpty() ? null : answers.get(answers.size() - 1).msg;
    }

    /**
     * Counts by prefix, not equality, so "init" matches a full line such as "init 3 localize=true
     * ...".
     */
    private static int engineLogs(String start) {
        int count = 0;
        for (ShadowLog.LogItem item : ShadowLog.getLogsForTag("LayaGameEngine")) {
            count += item.msg.startsWith(start) ? 1 : 0;
        }
        return count;
    }

    @Test
    public void gameStartsFullScreenWithTheEngine() {
        // FLAG_FULLSCREEN is one bit among the window flags, so it is masked out instead of
        // comparing the whole value.
        assertTrue((activity.getWindow().getAttributes().flags & WindowManager.LayoutParams.FLAG_FULLSCREEN) != 0);
        // Index 0 is the first dialog shown since setup; by the end of setup it is expected to be
        // already dismissed.
        Dialog splash = ShadowDialog.getShownDialogs().get(0);
        assertTrue(splash instanceof SplashDialog);
        assertFalse(splash.isShowing());
        String init = ShadowLog.getLogsForTag("LayaGameEngine").get(0).msg;
        // The init line is checked piece by piece, because it also carries the cache directory
        // path, which differs from run to run.
        assertTrue(init, init.startsWith("init 3 ") && init.contains("localize=true")
                && init.contains("gameUrl=http://stand.alone.version/index.js") && init.contains(activity.getCacheDir().getPath()));
        FrameLayout content = activity.findViewById(android.R.id.content);
        // Compares exact classes, so a subclass of View as the first content child would fail.
        assertEquals(View.class, content.getChildAt(0).getClass());

        View decor = activity.getWindow().getDecorView();
        // Sends visibility 0, as when the system bars come back, and expects the activity to put
        // immersive sticky mode back.
        decor.dispatchSystemUiVisibilityChanged(0);
        assertTrue((decor.getSystemUiVisibility() & View.SYSTEM_UI_FLAG_IMMERSIVE_STICKY) != 0);

        // The chain pauses twice and destroys once, which gives the expected counts of 2 and 1.
        controller.pause().resume().pause().stop().destroy();
        assertEquals(2, engineLogs("onPause"));
        assertEquals(1, engineLogs("onDestroy"));
    }

    @Test
    public void privacyDialogRecordsConsentOnEnter() {
        // 7 is the callback id that the answer echoes back as "id":7.
        MainActivity.showPrivacy(7);
        Dialog dialog = ShadowDialog.getLatestDialog();
        assertTrue(dialog instanceof PrivacyDialog);
        TextView text = dialog.findViewById(R.id.tv_privacy_btn);
        Spanned spanned = (Spanned) text.getText();
        // The first clickable span is expected to cover exactly the privacy_tips_key text.
        ClickableSpan[] spans = spanned.getSpans(0, spanned.length(), ClickableSpan.class);
        assertEquals(activity.getString(R.string.privacy_tips_key),
                spanned.subSequence(spanned.getSpanStart(spans[0]), spanned.getSpanEnd(spans[0])).toString());
        // Clicking the span opens the policy dialog on top, while the privacy dialog stays.
        spans[0].onClick(text);
        assertTrue(ShadowDialog.getLatestDialog() instanceof PrivacyPolicyDialog);

        // Exit does not close the dialog; it only shows a toast, so consent can't be skipped.
        dialog.findViewById(R.id.btn_exit).performClick();
        assertEquals("请查看并同意隐私政策才能进入游戏哦~", ShadowToast.getTextOfLatestToast());
        assertTrue(dialog.isShowing());

        dialog.findViewById(R.id.btn_enter).performClick();
        // Runs the posted work so that the dismissal, the stored flag and the JS answer all exist
        // before they are checked.
        shadowOf(Looper.getMainLooper()).idle();
        assertFalse(dialog.isShowing());
        // The default false makes this fail when the flag was never written.
        assertTrue(activity.getSharedPreferences("data_cache", Context.MODE_PRIVATE).getBoolean("isShowPrivacy", false));
        assertEquals("demo.MainActivity.showPrivacy -> {\"id\":7,\"args\":[{\"msg\":\"打开隐私协议成功\"}]}", jsAnswer());
    }

    @Test
    public void privacyPolicyShowsThePageUntilClosed() {
        MainActivity.showPrivacyPolicy();
        Dialog dialog = ShadowDialog.getLatestDialog();
        // The WebView is added as the first child of the container view.
        WebView web = (WebView) ((FrameLayout) dialog.findViewById(R.id.web_view_container)).getChildAt(0);
        assertEquals("https://static.example/privacy/policy.html", shadowOf(web).getLastLoadedUrl());
        assertEquals("demo.MainActivity.showPrivacyPolicy -> ", jsAnswer());

        dialog.findViewById(R.id.btn_close).performClick();
        assertFalse(dialog.isShowing());
        // Closing must destroy the WebView as well as dismiss the dialog.
        assertTrue(shadowOf(web).wasDestroyCalled());
    }

    @Test
    public void sceneSizeIsTheRealScreen() {
        Point size = new Point();
        // getRealSize includes the system bars; on a 1080x1920 display the answer would end in
        // "1080_1920".
        activity.getWindowManager().getDefaultDisplay().getRealSize(size);
        MainActivity.getSceneSize();
        assertEquals("demo.MainActivity.getSceneSize -> " + size.x + "_" + size.y, jsAnswer());
    }

    @Test
    public void vibratorShortLongOrCancel() {
        Vibrator vibrator = (Vibrator) activity.getSystemService(Context.VIBRATOR_SERVICE);
        MainActivity.GameVibrator("short");
        // Each pattern is a zero wait then the buzz: 50 ms for "short", 100 ms for "long", and
        // "stop" cancels.
        assertArrayEquals(new long[]{0, 50}, shadowOf(vibrator).getPattern());
        MainActivity.GameVibrator("long");
        assertArrayEquals(new long[]{0, 100}, shadowOf(vibrator).getPattern());
        MainActivity.GameVibrator("stop");
        assertTrue(shadowOf(vibrator).isCancelled());
    }

    @Test
    public void copyTextAndExit() {
        MainActivity.copy_text("找不同 8848");
        ClipboardManager clipboard = (ClipboardManager) activity.getSystemService(Context.CLIPBOARD_SERVICE);
        assertEquals("找不同 8848", clipboard.getPrimaryClip().getItemAt(0).getText().toString());
        assertEquals("demo.MainActivity.copy_text -> ", jsAnswer());

        MainActivity.ExitGame();
        // ExitGame finishes the activity instead of killing the process.
        assertTrue(activity.isFinishing());
    }

    @Test
    public void updateCheckStartsTheEngineOrAsksForTheNetwork() {
        activity.checkApkUpdate(activity);
        // With a network, the check starts the engine again, so this is the second init after the
        // one from setup.
        assertEquals(2, engineLogs("init"));

        ConnectivityManager connectivity = (ConnectivityManager) activity.getSystemService(Context.CONNECTIVITY_SERVICE);
        NetworkInfo network = connectivity.getActiveNetworkInfo();
        // The current network is saved so that it can be restored; a null active network reads as
        // offline.
        shadowOf(connectivity).setActiveNetworkInfo(null);
        activity.checkApkUpdate(activity);
        // The positive button sends the user to wireless settings for a result tagged
        // AR_CHECK_UPDATE.
        ShadowAlertDialog.getLatestAlertDialog().getButton(DialogInterface.BUTTON_POSITIVE).performClick();
        shadowOf(Looper.getMainLooper()).idle();
        ShadowActivity.IntentForResult settings = shadowOf(activity).getNextStartedActivityForResult();
        assertEquals(Settings.ACTION_WIRELESS_SETTINGS, settings.intent.getAction());
        assertEquals(MainActivity.AR_CHECK_UPDATE, settings.requestCode);

        shadowOf(connectivity).setActiveNetworkInfo(network);
        // The network is back before the result arrives, so the repeated check starts the engine:
        // a third init.
        shadowOf(activity).receiveResult(settings.intent, Activity.RESULT_OK, null);
        assertEquals(3, engineLogs("init"));

        shadowOf(connectivity).setActiveNetworkInfo(null);
        activity.checkApkUpdate(activity);
        // The negative button closes the game.
        ShadowAlertDialog.getLatestAlertDialog().getButton(DialogInterface.BUTTON_NEGATIVE).performClick();
        shadowOf(Looper.getMainLooper()).idle();
        assertTrue(activity.isFinishing());
    }

    @Test
    public void huaweiSignInReportsTheGuideStep() throws Exception {
        TestReports.start();
        LWSDK.onHuaweiLogin();
        ShadowActivity.IntentForResult signIn = shadowOf(activity).getNextStartedActivityForResult();
        assertEquals(1000, signIn.requestCode);
        // parseAuthResultFromIntent stores a signed-in account only when "idToken" is present, so
        // this result counts as a successful sign-in.
        shadowOf(activity).receiveResult(signIn.intent, Activity.RESULT_OK,
                new Intent().putExtra("idToken", "token-1").putExtra("accountFlag", 0));
        List<JSONObject> reports = TestReports.await(1);
        assertEquals(1, reports.size());
        assertEquals("/report/user_guide", reports.get(0).getString("path"));
        // 10001 marks a successful sign-in; a refused one reports 10002, as checked in
        // refusedSignInAsksAgain.
        assertEquals(10001, reports.get(0).getInt("step"));
        boolean player = false;
        for (ShadowLog.LogItem item : ShadowLog.getLogsForTag("LWSDK")) {
            // Any single matching LWSDK line sets the flag.
            player |= item.msg.equals("华为获取信息成功完成");
        }
        assertTrue(player);
    }

    @Test
    public void playerFetchStopsAfterThreeRetries() throws Exception {
        // Clears the static signed-in account by reflection, so getGamePlayer fails with
        // SIGN_IN_REQUIRED whatever an earlier test signed in.
        Field signedIn = AccountAuthManager.class.getDeclaredField("signedIn");
        signedIn.setAccessible(true);
        signedIn.set(null, null);
        MainActivity.getPlayersClient(activity);
        ShadowLooper looper = shadowOf(Looper.getMainLooper());
        // Task listeners and retries are posted to the main looper; capping the run at 10 tasks
        // makes an endless retry chain fail the idle check instead of hanging.
        for (int i = 0; i < 10 && !looper.isIdle(); i++) {
            looper.runOneTask();
        }
        assertTrue(looper.isIdle());
        int failures = 0;
        for (ShadowLog.LogItem item : ShadowLog.getLogsForTag("LWSDK")) {
            failures += item.msg.equals("华为获取信息成功失败") ? 1 : 0;
        }
        // Four failures are the first attempt plus three retries.
        assertEquals(4, failures);
    }

    @Test
    public void refusedSignInAsksAgain() throws Exception {
        TestReports.start();
        LWSDK.onHuaweiLogin();
        ShadowActivity.IntentForResult signIn = shadowOf(activity).getNextStartedActivityForResult();
        // Cancelled with no data, so parseAuthResultFromIntent returns a SIGN_IN_CANCELLED
        // failure.
        shadowOf(activity).receiveResult(signIn.intent, Activity.RESULT_CANCELED, null);
        assertEquals(10002, TestReports.await(1).get(0).getInt("step"));

        AlertDialog dialog = ShadowAlertDialog.getLatestAlertDialog();
        // The dialog can't be dismissed by back or an outside tap, so the user must choose; the
        // positive button is expected to restart the same sign-in intent.
        assertFalse(shadowOf(dialog).isCancelable());
        dialog.getButton(DialogInterface.BUTTON_POSITIVE).performClick();
        shadowOf(Looper.getMainLooper()).idle();
        assertEquals(signIn.intent.getAction(), shadowOf(activity).getNextStartedActivityForResult().intent.getAction());
    }
}
