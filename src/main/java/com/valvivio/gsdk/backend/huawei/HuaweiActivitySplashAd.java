/*
 * Loads a splash ad into a SplashView that already sits in the splash activity's layout, and
 * passes the ad SDK's callbacks on to the listener inherited from SplashAd. loadAd wires up two
 * listeners. The load listener reports loaded, failed and dismissed, and the display listener on
 * the view reports shown and clicked. The activity is locked in its current rotation before the
 * orientation passed to the load call is read from its configuration. Showing, hiding and
 * releasing are left to the SplashView, so those overrides do nothing.
 */
package com.valvivio.gsdk.backend.huawei;

import android.app.Activity;
import android.content.pm.ActivityInfo;
import android.content.res.Configuration;
import android.util.Log;

import com.bcxgame.lw.gsdk_admodule.R;
import com.huawei.hms.ads.AdParam;
import com.huawei.hms.ads.AudioFocusType;
import com.huawei.hms.ads.splash.SplashAdDisplayListener;
import com.huawei.hms.ads.splash.SplashView;
import com.valvivio.gsdk.ad.SplashAd;

public class HuaweiActivitySplashAd extends SplashAd {
    private static final String TAG = "LWSDK";
    private static final String adPlatform = "huawei_adnet";
    private static final String adType = "splash";

    @Override//开屏广告加载
    public void loadAd() {
        final Activity activity = HuaweiSplashActivity.getActivity();
        // With no splash activity the listener gets an error instead of a load.
        if(activity != null) {
            // The view is found by id in the splash activity's own layout; this class never
            // creates or adds one.
            SplashView splashView = activity.findViewById(R.id.splash_ad_view);
            AdParam adParam = new AdParam.Builder().build();
            SplashView.SplashAdLoadListener loadListener = new SplashView.SplashAdLoadListener() {
                // 调用onAdLoaded方法表示开屏广告拉取成功。
                @Override
                public void onAdLoaded() {
                    if(listener != null) {
                        listener.onAdLoaded(HuaweiActivitySplashAd.this);
                    }
                }

                // 调用onAdFailedToLoad方法表示开屏广告拉取失败，错误码参考SDK接口文档。
                @Override
                public void onAdFailedToLoad(int errorCode) {
                    if(listener != null) {
                        // The SDK's error code is passed through unchanged, with a fixed message.
                        listener.onError(HuaweiActivitySplashAd.this, errorCode, "splash \u52a0\u8f7d\u5931\u8d25");
                    }
                }

                // 调用onAdDismissed方法表示开屏广告已关闭。
                @Override
                public void onAdDismissed() {
                    if(listener != null) {
                        listener.onAdClose(HuaweiActivitySplashAd.this);
                    }
                }
            };

            // Show and click events arrive through the view's display listener, while load,
            // failure and dismissal arrive through loadListener.
            splashView.setAdDisplayListener(new SplashAdDisplayListener() {
                @Override
                public void onAdShowed() {
                    Log.i(TAG, "\u5e7f\u544a\u88ab\u5c55\u793a");
                    if(listener != null) {
                        listener.onAdShow(HuaweiActivitySplashAd.this);
                    }
                }

                @Override
                public void onAdClick() {
                    Log.i(TAG, "\u5e7f\u544a\u88ab\u70b9\u51fb");
                    if(listener != null) {
                        listener.onAdClick(HuaweiActivitySplashAd.this);
                    }
                }
            });
            // 加载开屏广告。
            activity.setRequestedOrientation(ActivityInfo.SCREEN_ORIENTATION_LOCKED);
            int screenOrientation = getScreenOrientation();
            splashView.setAudioFocusType(AudioFocusType.NOT_GAIN_AUDIO_FOCUS_WHEN_MUTE);
            // Sends the request with the adId set on this ad, the orientation just read, and
            // loadListener to receive its outcome.
            splashView.load(this.adId, screenOrientation, adParam, loadListener);
        } else if(listener != null) {
            // Reports the SDK's INVALID_REQUEST code, so callers get the same onError path as a
            // failed load.
            listener.onError(HuaweiActivitySplashAd.this, AdParam.ErrorCode.INVALID_REQUEST, "splash \u52a0\u8f7d\u5931\u8d25");
        }
    }

    // 横屏返回0，否则返回1
    private int getScreenOrientation() {
        // Landscape maps to SCREEN_ORIENTATION_LANDSCAPE (0) and any other orientation to
        // SCREEN_ORIENTATION_PORTRAIT (1). This relies on the splash activity being non-null,
        // which loadAd has already checked.
        return HuaweiSplashActivity.getActivity().getResources().getConfiguration().orientation == Configuration.ORIENTATION_LANDSCAPE
                ? ActivityInfo.SCREEN_ORIENTATION_LANDSCAPE : ActivityInfo.SCREEN_ORIENTATION_PORTRAIT;
    }

    @Override//原生开屏仅用来加载，无需展示
    public void showAd() {

    }

    @Override//释放
    public void releaseAd() {

    }

    @Override//隐藏广告
    public void hideAd() {

    }
}
