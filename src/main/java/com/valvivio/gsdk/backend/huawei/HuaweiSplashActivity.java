/*
 * Launch screen that may show a splash ad and then starts the activity class named by the
 * "main_activity" meta-data of its own manifest entry. If the "isShowPrivacy" flag in the
 * "data_cache" preferences is unset, it goes on at once. Otherwise it loads a
 * HuaweiActivitySplashAd and moves on when the ad closes or fails, when a 10-second timeout fires
 * while the window has focus, or on restart. hasPaused acts as a guard: jump sets it, so repeated
 * triggers start the main activity once, and onStop sets it so nothing moves on while stopped.
 */
package com.valvivio.gsdk.backend.huawei;

import android.app.Activity;
import android.content.Intent;
import android.content.SharedPreferences;
import android.content.pm.ActivityInfo;
import android.content.pm.PackageManager;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;

import com.bcxgame.lw.gsdk_admodule.R;
import com.valvivio.gsdk.LWSDK;
import com.valvivio.gsdk.ad.ISplashAdListener;
import com.valvivio.gsdk.ad.SplashAd;

public class HuaweiSplashActivity extends Activity {

    private boolean hasPaused = false;
    /**
     * Static so that other code can reach the current screen through getActivity; jump also starts
     * the main activity from it.
     */
    private static Activity activity;
    private HuaweiActivitySplashAd ad = null;

    private static final int msgTimeOut = 1001;
    /**
     * Timeout in milliseconds, that is 10 seconds.
     */
    private static final int timeOut = 10000;

    private Handler timeoutHandler = new Handler(new Handler.Callback() {
        @Override
        public boolean handleMessage(Message msg) {
            // Without window focus the timeout does nothing, and no new message is queued.
            if(hasWindowFocus()){
                jump();
            }
            return false;
        }
    });

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.splash_ad_view);
        activity = this;


        SharedPreferences sp = getSharedPreferences("data_cache", MODE_PRIVATE);
        boolean isShowPrivacy = sp.getBoolean("isShowPrivacy", false);
        if (!isShowPrivacy) {
            jump();
            return;
        }

        loadAd();


    }

    @Override
    protected void onStop() {

        // Drops any pending timeout so it cannot fire after the screen is stopped.
        timeoutHandler.removeMessages(msgTimeOut);
        hasPaused = true;
        super.onStop();
    }

    @Override
    protected void onRestart() {
        super.onRestart();
        // Clears the guard set in onStop so that the jump below can run.
        hasPaused = false;

        // 启动程序主界面
        jump();
    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
        // The static reference goes with this screen, unless a newer one has taken its place.
        if (activity == this) {
            activity = null;
        }
    }

    private void jump() {

        if (!hasPaused) {

            hasPaused = true;

            try {
                // A missing meta-data bundle, a missing key or an unknown class throws here, and
                // the catch below only logs it. The guard is already set, so only a later
                // onRestart tries again.
                ActivityInfo ai = getPackageManager().getActivityInfo(this.getComponentName(), PackageManager.GET_META_DATA);
                String mainActivity = ai.metaData.getString("main_activity");
                Class mainActivityClass = Class.forName(mainActivity);
                Intent intent = new Intent(activity, mainActivityClass);
                activity.startActivity(intent); //执行
                activity.finish();
            } catch (Exception e) {
                e.printStackTrace();
            }

        }
    }

    private void loadAd() {
        ad = new HuaweiActivitySplashAd();
        ISplashAdListener adListener = new ISplashAdListener() {
            @Override
            public void onAdClose(SplashAd ad) {
                jump();
            }

            @Override
            public void onError(SplashAd ad, int errorCode, String errorMessage) {
                jump();
            }

            @Override
            public void onAdClick(SplashAd ad) {

            }

            @Override
            public void onAdLoaded(SplashAd ad) {

            }

            @Override
            public void onAdShow(SplashAd ad) {

            }
        };
        if (ad != null) {
            ad.setListener(adListener);
            ad.setAdId(LWSDK.getSplashID());
            ad.loadAd();
            // Re-arms the timeout from the moment loading starts, dropping any earlier pending
            // one.
            timeoutHandler.removeMessages(msgTimeOut);
            timeoutHandler.sendEmptyMessageDelayed(msgTimeOut, timeOut);
        }
    }


    public static Activity getActivity() {
        return activity;
    }

    public Handler getHandler(){
        return this.timeoutHandler;
    }
}
