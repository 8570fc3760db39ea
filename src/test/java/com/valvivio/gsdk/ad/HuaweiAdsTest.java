/*
 * Runs each ad that HuaweiBackend creates inside a MainActivity built by Robolectric, and checks
 * both the events its listener receives and the report bodies that reach the report server. Before
 * each test the server is started, the shared reward error map is cleared and the game is set up.
 * Reports are awaited by count because BasicAPI posts them from a background thread and answers on
 * the main looper, which the tests must idle. An empty ad id is what makes a load fail with error
 * code 1; tests then set a real id on the same object to show that it still loads and reports.
 */
package com.valvivio.gsdk.ad;

import static org.junit.Assert.assertArrayEquals;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.os.Looper;
import android.view.Gravity;
import android.view.View;
import android.widget.FrameLayout;

import com.bcxgame.lw.gsdk_admodule.R;
import com.huawei.hms.ads.AdListener;
import com.huawei.hms.ads.splash.SplashView;
import com.valvivio.gsdk.TestReports;
import com.valvivio.gsdk.backend.huawei.HuaWeiNativeAd;
import com.valvivio.gsdk.backend.huawei.HuaweiBackend;
import com.valvivio.gsdk.backend.huawei.HuaweiSplashActivity;

import org.json.JSONObject;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.annotation.Config;

import java.lang.reflect.Field;
import java.time.Duration;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.List;

import demo.MainActivity;

/**
 * Jobs 12 to 16: the Huawei ads as the SDK's dispatcher drives them in the running game, with
 * their reports reaching the stand-in report server.
 */
@RunWith(RobolectricTestRunner.class)
public class HuaweiAdsTest {
    /**
     * JUnit builds a new test instance per test, so each test gets its own backend.
     */
    private final HuaweiBackend backend = new HuaweiBackend();
    /**
     * Kept so rewardVideoShowFailureReports can finish it and make a show fail.
     */
    private MainActivity activity;

    /**
     * Records each callback as a word, in call order, so a test compares the whole sequence at
     * once; an error keeps its code, as in "error 1".
     */
    static class Events<A> implements IAdListener<A> {
        final List<String> list = new ArrayList<String>();

        public void onAdLoaded(A ad) { list.add("loaded"); }
        public void onError(A ad, int errorCode, String errorMessage) { list.add("error " + errorCode); }
        public void onAdShow(A ad) { list.add("show"); }
        public void onAdClose(A ad) { list.add("close"); }
        /**
         * Not part of IAdListener; it fulfils onAdClick in the interstitial and splash listeners,
         * whose subclasses below fix A to the matching ad type.
         */
        public void onAdClick(A ad) { list.add("click"); }
    }

    static class BannerEvents extends Events<BannerAd> implements IBannerAdListener {
    }

    static class InteractionEvents extends Events<InteractionAd> implements IInteractionAdListener {
    }

    static class SplashEvents extends Events<SplashAd> implements ISplashAdListener {
    }

    /**
     * The flag is kept in the word, so a granted reward reads "verify true".
     */
    static class RewardEvents extends Events<RewardVideoAd> implements IRewardVideoAdListener {
        public void onAdVerify(RewardVideoAd ad, boolean verified) { list.add("verify " + verified); }
    }

    @Before
    public void startGame() throws Exception {
        TestReports.start();
        // The map is shared by all ads and survives between tests; a code left in it would count
        // as already reported and hold back that test's failure reports.
        AdModule.getInstance().rewardAdErrorList.clear();
        activity = Robolectric.buildActivity(MainActivity.class).setup().get();
    }

    /**
     * Advances the main looper's clock by the given seconds, running everything that was posted
     * for that span.
     */
    private static void idleFor(int seconds) {
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofSeconds(seconds));
    }

    /** Asserts a report's path and fields, given as name, value pairs. */
    private static void assertReport(JSONObject report, String path, Object... fields) throws Exception {
        // The whole report is the failure message, so a mismatch shows the full body.
        assertEquals(report.toString(), path, report.getString("path"));
        for (int i = 0; i < fields.length; i += 2) {
            // Values are compared as strings, so 1 matches an int field and a nested ext object
            // matches its JSON text, e.g. {"error_code":1}.
            assertEquals(report.toString(), String.valueOf(fields[i + 1]), report.get((String) fields[i]).toString());
        }
    }

    /** A finish report that carries the server_eid which the server gave the apply report. */
    private static void assertFinish(JSONObject report, Object... fields) throws Exception {
        assertReport(report, "/report/finish", fields);
        // Only the form eid- followed by digits is checked, not a particular value.
        assertTrue(report.toString(), report.getString("server_eid").matches("eid-\\d+"));
    }

    /** A failed load: an apply report 0 with the error code, then a finish report 1000. */
    private static void assertFailureReports(List<JSONObject> reports, String adType) throws Exception {
        // Exactly two reports: a failed load must send its apply result 0 and its finish, and
        // nothing more.
        assertEquals(2, reports.size());
        assertReport(reports.get(0), "/report/apply", "ad_type", adType, "result", 0, "ext", "{\"error_code\":1}");
        // 1000 is the click value that reportFinishAdVideo uses for a failure.
        assertFinish(reports.get(1), "click", 1000);
    }

    @Test
    public void backendCreatesEachAd() {
        // Seven is the count of AdType values; full-screen video and feed still come back null
        // below.
        assertEquals(7, backend.getBackendAbility().length);
        // Every ad the backend creates must carry the adId and loc it was created with.
        BaseAd<?>[] ads = {backend.createBannerAd("b", "l"), backend.createInteractionAd("b", "l"),
                backend.createRewardVideoAd("b", "l"), backend.createSplashAd("b", "l"), backend.createNativeAd("b", "l")};
        for (BaseAd<?> ad : ads) {
            assertEquals("b", ad.adId);
            assertEquals("l", ad.loc);
        }
        assertTrue(ads[4] instanceof HuaWeiNativeAd);
        assertNull(backend.createFullScreenVideoAd("b", "l"));
        assertNull(backend.createFeedAd("b", "l"));
    }

    @Test
    public void bannerLoadShowHideRelease() throws Exception {
        BannerAd banner = backend.createBannerAd("banner-1", "home");
        BannerEvents events = new BannerEvents();
        banner.setListener(events);
        // A negative width and positive height; the apply report carries result 1 and platform
        // huawei_adnet.
        banner.loadAd(-1, 1);
        List<JSONObject> reports = TestReports.await(1);
        assertReport(reports.get(0), "/report/apply", "ad_id", "banner-1", "loc", "home", "ad_type", "banner",
                "platform", "huawei_adnet", "result", 1);

        // Two shows in a row, the second with negative height, leave a single view in the
        // container, placed at the top and wrap-content wide.
        banner.showAd(1, 1);
        banner.showAd(1, -1);
        FrameLayout container = AdManager.getInstance().getExpressContainer();
        assertEquals(1, container.getChildCount());
        View view = container.getChildAt(0);
        // Idling lets the view be laid out, so its height is known.
        shadowOf(Looper.getMainLooper()).idle();
        FrameLayout.LayoutParams params = (FrameLayout.LayoutParams) view.getLayoutParams();
        assertEquals(FrameLayout.LayoutParams.WRAP_CONTENT, params.width);
        assertEquals(Gravity.TOP | Gravity.CENTER, params.gravity);
        // 144 dp converted by the screen density; e.g. at density 1.5 that is 216 pixels.
        assertEquals((int) (144 * activity.getResources().getDisplayMetrics().density), view.getHeight());
        // A click before hiding is what makes the finish report carry click 1.
        view.performClick();

        // Hiding removes the view and calls onAdClose; the events stop at loaded and close, with
        // no show or click entry.
        banner.hideAd();
        assertEquals(0, container.getChildCount());
        assertEquals(Arrays.asList("loaded", "close"), events.list);
        reports = TestReports.await(2);
        assertEquals(2, reports.size());
        assertFinish(reports.get(1), "ad_id", "banner-1", "click", 1);

        // A second round without a click ends with click 0 in the fourth report.
        banner.loadAd(1, 1);
        TestReports.await(3);
        banner.showAd(1, 1);
        banner.hideAd();
        assertFinish(TestReports.await(4).get(3), "click", 0);

        // A show after release adds nothing to the container.
        banner.loadAd(1, 1);
        banner.releaseAd();
        banner.showAd(1, 1);
        assertEquals(0, container.getChildCount());
    }

    @Test
    @Config(qualifiers = "land")
    public void bannerInLandscapeIsAFixedBoxAtTheBottom() throws Exception {
        BannerAd banner = backend.createBannerAd("banner-1", "home");
        // With width and height 1 in landscape, the banner gets a 1200 by 140 box at the bottom
        // center instead of the portrait wrap-content size.
        banner.loadAd(1, 1);
        TestReports.await(1);
        banner.showAd(1, 1);
        FrameLayout.LayoutParams params = (FrameLayout.LayoutParams)
                AdManager.getInstance().getExpressContainer().getChildAt(0).getLayoutParams();
        assertArrayEquals(new int[]{1200, 140, Gravity.BOTTOM | Gravity.CENTER},
                new int[]{params.width, params.height, params.gravity});
    }

    @Test
    public void bannerFailedLoadReportsAndALaterLoadStillHides() throws Exception {
        BannerAd banner = backend.createBannerAd("", "home");
        BannerEvents events = new BannerEvents();
        banner.setListener(events);
        banner.loadAd(1, 1);
        assertFailureReports(TestReports.await(2), "banner");

        // Same object, new slot: the later load must still reach a finish report, now with ad_id
        // banner-2.
        banner.setAdId("banner-2");
        banner.loadAd(1, 1);
        TestReports.await(3);
        banner.showAd(1, 1);
        banner.hideAd();
        assertEquals(0, AdManager.getInstance().getExpressContainer().getChildCount());
        // The listener sees the failed load's error first, then the new load and its close.
        assertEquals(Arrays.asList("error 1", "loaded", "close"), events.list);
        List<JSONObject> reports = TestReports.await(4);
        assertEquals(4, reports.size());
        assertFinish(reports.get(3), "ad_id", "banner-2", "click", 0);
    }

    @Test
    public void interstitialShowsOnceLoadedAndReportsItsClose() throws Exception {
        InteractionAd ad = backend.createInteractionAd("inter-1", "level");
        InteractionEvents events = new InteractionEvents();
        ad.setListener(events);
        // A show before any load leaves no event, so the list begins with loaded.
        ad.showAd();
        ad.loadAd(0, 0);
        List<JSONObject> reports = TestReports.await(1);
        // The apply report names the type interstitial, not the class name.
        assertReport(reports.get(0), "/report/apply", "ad_id", "inter-1", "loc", "level", "ad_type", "interstitial",
                "result", 1);

        ad.showAd();
        // One second lets the show take effect before the tap is simulated.
        idleFor(1);
        // A tap on the interstitial, as the ad service reports it.
        Field shown = ad.getClass().getDeclaredField("interstitialAd");
        shown.setAccessible(true);
        Object interstitial = shown.get(ad);
        Field adListener = interstitial.getClass().getDeclaredField("listener");
        adListener.setAccessible(true);
        ((AdListener) adListener.get(interstitial)).onAdClicked();
        // Five seconds carry the ad through to its close.
        idleFor(5);
        assertEquals(Arrays.asList("loaded", "show", "click", "close"), events.list);
        reports = TestReports.await(2);
        // The tap carries into the finish report as click 1.
        assertFinish(reports.get(1), "click", 1);

        // A second load and show without a tap ends with click 0.
        ad.loadAd(0, 0);
        TestReports.await(3);
        ad.showAd();
        idleFor(5);
        assertFinish(TestReports.await(4).get(3), "click", 0);
    }

    @Test
    public void interstitialFailedLoadReportsAndALaterLoadStillReportsItsClose() throws Exception {
        // An empty slot id makes this load fail with code 1.
        InteractionAd ad = backend.createInteractionAd("", "level");
        ad.loadAd(0, 0);
        assertFailureReports(TestReports.await(2), "interstitial");

        // A real slot on the same object must still give a finish report, now with ad_id inter-2.
        ad.setAdId("inter-2");
        ad.loadAd(0, 0);
        TestReports.await(3);
        ad.showAd();
        idleFor(5);
        List<JSONObject> reports = TestReports.await(4);
        assertEquals(4, reports.size());
        assertFinish(reports.get(3), "ad_id", "inter-2", "click", 0);
    }

    @Test
    public void rewardVideoKeepsItsLoadedAdAndRewards() throws Exception {
        RewardVideoAd ad = backend.createRewardVideoAd("reward-1", "revive");
        RewardEvents events = new RewardEvents();
        ad.setListener(events);
        ad.loadAd();
        List<JSONObject> reports = TestReports.await(1);
        assertReport(reports.get(0), "/report/apply", "ad_id", "reward-1", "loc", "revive", "ad_type", "reward_video",
                "result", 1);
        // A second load on an ad that is already loaded calls onAdLoaded again but sends no second
        // apply report.
        ad.loadAd();
        assertEquals(1, TestReports.await(1).size());

        ad.showAd();
        // Fifteen seconds carry the video through, giving show, verify true and close.
        idleFor(15);
        assertEquals(Arrays.asList("loaded", "loaded", "show", "verify true", "close"), events.list);
        reports = TestReports.await(2);
        assertEquals(2, reports.size());
        // Watching through is not a click, so the finish carries click 0.
        assertFinish(reports.get(1), "click", 0);
    }

    @Test
    public void rewardVideoShowFailureReports() throws Exception {
        RewardVideoAd ad = backend.createRewardVideoAd("reward-1", "revive");
        RewardEvents events = new RewardEvents();
        ad.setListener(events);
        ad.loadAd();
        TestReports.await(1);
        // With the game finished, the show fails with error 3, reported as click 1000 with that
        // code in ext.
        activity.finish();
        ad.showAd();
        List<JSONObject> reports = TestReports.await(2);
        assertEquals(Arrays.asList("loaded", "error 3"), events.list);
        assertFinish(reports.get(1), "click", 1000, "ext", "{\"error_code\":3}");

        // Shown again in a running game, the same ad reports its end.
        Robolectric.buildActivity(MainActivity.class).setup();
        // No new loadAd precedes this show; the ad from the earlier load still serves it.
        ad.showAd();
        idleFor(15);
        assertFinish(TestReports.await(3).get(2), "click", 0);
    }

    @Test
    public void rewardVideoReportsEachLoadErrorOnceAndALaterLoadStillReports() throws Exception {
        RewardVideoAd ad = backend.createRewardVideoAd("", "revive");
        RewardEvents events = new RewardEvents();
        ad.setListener(events);
        // Two failing loads give two error callbacks but a single pair of failure reports, because
        // code 1 is marked true in the shared map after the first.
        ad.loadAd();
        ad.loadAd();
        assertFailureReports(TestReports.await(2), "reward_video");
        assertEquals(Arrays.asList("error 1", "error 1"), events.list);
        assertEquals(Boolean.TRUE, AdModule.getInstance().rewardAdErrorList.get(1));

        // A real slot on the same object must still load, show and report its end.
        ad.setAdId("reward-2");
        ad.loadAd();
        TestReports.await(3);
        ad.showAd();
        idleFor(15);
        List<JSONObject> reports = TestReports.await(4);
        assertEquals(4, reports.size());
        assertFinish(reports.get(3), "ad_id", "reward-2", "click", 0);
    }

    @Test
    public void splashShowsInTheGameAndReportsOnce() throws Exception {
        SplashAd ad = backend.createSplashAd("splash-1", "start");
        SplashEvents events = new SplashEvents();
        ad.setListener(events);
        ad.loadAd();
        List<JSONObject> reports = TestReports.await(1);
        assertReport(reports.get(0), "/report/apply", "ad_id", "splash-1", "loc", "start", "ad_type", "splash",
                "result", 1);

        // showAd puts a SplashView into the game's container, with the portrait slogan drawable as
        // its background.
        ad.showAd();
        FrameLayout container = AdManager.getInstance().getExpressContainer();
        SplashView view = (SplashView) container.getChildAt(0);
        assertEquals(R.drawable.default_slogan, shadowOf(view.getBackground()).getCreatedFromResId());
        // A click removes the view at once and makes the finish report carry click 1.
        view.performClick();
        assertEquals(0, container.getChildCount());
        idleFor(5);
        assertEquals(Arrays.asList("loaded", "show", "click", "close"), events.list);
        reports = TestReports.await(2);
        assertEquals(2, reports.size());
        assertFinish(reports.get(1), "click", 1);

        // A second round without a click ends with click 0.
        ad.loadAd();
        TestReports.await(3);
        ad.showAd();
        idleFor(5);
        assertFinish(TestReports.await(4).get(3), "click", 0);
    }

    @Test
    public void splashFailedLoadReportsAndALaterLoadStillReports() throws Exception {
        SplashAd ad = backend.createSplashAd("", "start");
        ad.loadAd();
        // The empty slot id gives the same failure pair as the other types, with ad_type splash.
        assertFailureReports(TestReports.await(2), "splash");

        ad.setAdId("splash-2");
        ad.loadAd();
        TestReports.await(3);
        ad.showAd();
        idleFor(5);
        List<JSONObject> reports = TestReports.await(4);
        assertEquals(4, reports.size());
        assertFinish(reports.get(3), "ad_id", "splash-2", "click", 0);
    }

    @Test
    @Config(qualifiers = "land")
    public void splashInTheGameTakesTheGameOrientation() throws Exception {
        // The game came up without the splash screen.
        Field splashActivity = HuaweiSplashActivity.class.getDeclaredField("activity");
        splashActivity.setAccessible(true);
        splashActivity.set(null, null);
        SplashAd ad = backend.createSplashAd("splash-1", "start");
        ad.loadAd();
        ad.showAd();
        SplashView view = (SplashView) AdManager.getInstance().getExpressContainer().getChildAt(0);
        assertEquals(R.drawable.default_slogan_landscape, shadowOf(view.getBackground()).getCreatedFromResId());
    }
}
