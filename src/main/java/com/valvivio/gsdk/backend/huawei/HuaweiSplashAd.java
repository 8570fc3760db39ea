/*
 * Shows an HMS SplashView as a splash ad inside AdManager's express container. loadAd inflates a
 * new view, sets the load and display listeners, locks the orientation and picks a slogan for it,
 * then starts the load. The load callbacks notify the listener and send an apply report whose
 * response supplies server_eid. showAd adds the view and notes the start time. hideAd, reached on
 * dismissal or click, removes the view and sends a finish report with the click flag and the
 * seconds shown. Each loadAd resets applyTime, mError and mClick.
 */
package com.valvivio.gsdk.backend.huawei;

import android.app.Activity;
import android.content.pm.ActivityInfo;
import android.content.res.Configuration;
import android.util.Log;
import android.view.View;
import android.view.ViewGroup;

import com.bcxgame.lw.gsdk_admodule.R;
import com.huawei.hms.ads.AdParam;
import com.huawei.hms.ads.AudioFocusType;
import com.huawei.hms.ads.splash.SplashAdDisplayListener;
import com.huawei.hms.ads.splash.SplashView;
import com.valvivio.gsdk.ad.AdManager;
import com.valvivio.gsdk.ad.SplashAd;
import com.valvivio.gsdk.api.APIResponse;
import com.valvivio.gsdk.api.BasicAPI;
import com.valvivio.gsdk.api.IAPICallListener;

import org.json.JSONException;
import org.json.JSONObject;

public class HuaweiSplashAd extends SplashAd {

    /**
     * Unix seconds set in showAd; hideAd subtracts it to get the duration shown.
     */
    private long mStartTime = 0;    // 广告显示起始时间
    /**
     * Sent as 1 or 0 in the finish report; it is set before hideAd runs on a click, so a clicked
     * splash reports 1.
     */
    private boolean mClick = false;    // 广告是否点击
    /**
     * Set by a load failure of the current load; while it is set, hideAd removes the view but
     * sends no finish report.
     */
    private boolean mError = false;    // 广告是否出现错误
    private long applyTime =0;//申请时间
    /**
     * Empty until an apply report response carries an id; each response that has data overwrites
     * it.
     */
    private String server_eid="";



    private static final String adPlatform = "huawei_adnet";
    private static final String adType = "splash";
    private static final String TAG = "LWSDK";


    private View view = null;

    @Override
    public void loadAd() {

        applyTime = System.currentTimeMillis()/1000;
        mError = false;
        mClick = false;
        Activity activity = AdManager.getInstance().getActivity();
        // A new view for each load, so showAd and hideAd work only on the most recent one.
        this.view = View.inflate(activity, R.layout.splash_ad_view, null);
        SplashView splashView = this.view.findViewById(R.id.splash_ad_view);

        AdParam adParam = new AdParam.Builder().build();
        SplashView.SplashAdLoadListener loadListener = new SplashView.SplashAdLoadListener() {
            @Override
            public void onAdLoaded() {
                // 联网请求获取到开屏广告
                if (HuaweiSplashAd.this.listener != null) {
                    HuaweiSplashAd.this.listener.onAdLoaded(HuaweiSplashAd.this);
                }
                //申请结果上报
                JSONObject ext = new JSONObject();
                // Success apply report with result 1; its response fills server_eid for the later
                // finish report.
                BasicAPI.reportApplyResult(loc,
                        adPlatform,
                        adId,
                        adType,
                        1, applyTime,
                        ext,
                        new IAPICallListener() {
                            @Override
                            public void onSuccess(APIResponse res) {
                                if (res.data!=null){
                                    server_eid = res.data.optString("server_eid","");
                                }
                                Log.i(TAG, "server_eid:"+server_eid);

                            }

                            @Override
                            public void onFail(int code, String msg) {

                            }
                        }
                );

            }

            @Override
            public void onAdFailedToLoad(int errorCode) {
                // 开屏广告拉取失败
                Log.i(TAG, "开屏错误码：" + errorCode);
                if (HuaweiSplashAd.this.listener != null) {
                    HuaweiSplashAd.this.listener.onError(HuaweiSplashAd.this, errorCode, "splash 加载失败");
                }
                mError = true;
                JSONObject ext = new JSONObject();
                try {
                    ext.put("error_code", errorCode);
                } catch (JSONException e) {
                    e.printStackTrace();
                }
                // Failure apply report with result 0. A finish report with code 1000 and zero
                // durations follows only if this report succeeds.
                BasicAPI.reportApplyResult(loc,
                        adPlatform,
                        adId,
                        adType,
                        0, applyTime,
                        ext,
                        new IAPICallListener() {
                            @Override
                            public void onSuccess(APIResponse res) {
                                if (res.data!=null){
                                    server_eid = res.data.optString("server_eid","");
                                }

                                Log.i(TAG, "server_eid:"+server_eid);
                                BasicAPI.reportFinishAdVideo(loc, adPlatform,
                                        adId,
                                        adType,
                                        1000,
                                        0.0f, 0.0f, server_eid, ext,
                                        new IAPICallListener() {
                                            @Override
                                            public void onSuccess(APIResponse res) {

                                            }

                                            @Override
                                            public void onFail(int code, String msg) {

                                            }
                                        });

                            }

                            @Override
                            public void onFail(int code, String msg) {

                            }
                        }
                );

            }

            @Override
            public void onAdDismissed() {
                // 开屏广告结束打开应用内的其他页面时调用

                if (HuaweiSplashAd.this.listener != null) {
                    HuaweiSplashAd.this.listener.onAdClose(HuaweiSplashAd.this);
                }
                // Both dismissal and click call hideAd; only the first one, while the view is
                // shown, sends the finish report.
                hideAd();

            }
        };


        // 设置开屏广告展示状态监听
        SplashAdDisplayListener adDisplayListener = new SplashAdDisplayListener() {
            @Override
            public void onAdShowed() {
                // 开屏广告被展示
                Log.i(TAG, "广告被展示");
                if (HuaweiSplashAd.this.listener != null) {
                    HuaweiSplashAd.this.listener.onAdShow(HuaweiSplashAd.this);
                }
            }

            @Override
            public void onAdClick() {
                Log.i(TAG, "广告被点击");
                mClick = true;
                if (HuaweiSplashAd.this.listener != null) {
                    HuaweiSplashAd.this.listener.onAdClick(HuaweiSplashAd.this);
                }

                // A click ends the splash as well, so the report goes out here with the click flag
                // already true.
                hideAd();

            }
        };

        splashView.setAdDisplayListener(adDisplayListener);

        // 锁定当前显示页面方向，防止旋转
        activity.setRequestedOrientation(ActivityInfo.SCREEN_ORIENTATION_LOCKED);

        // The orientation comes from the AdManager activity above, which the view is inflated in.
        int orientation = getScreenOrientation();

        // getScreenOrientation returns only the portrait or the landscape constant, so the else
        // branch means landscape.
        if (orientation == ActivityInfo.SCREEN_ORIENTATION_PORTRAIT) {
            splashView.setSloganResId(R.drawable.default_slogan);
        } else {
            splashView.setSloganResId(R.drawable.default_slogan_landscape);
        }

        // 设置开屏广告背景音乐的音频焦点类型
        splashView.setAudioFocusType(AudioFocusType.NOT_GAIN_AUDIO_FOCUS_WHEN_MUTE);

        // The same orientation value used for the slogan is passed to the load.
        splashView.load(this.adId, orientation, adParam, loadListener);
    }

    @Override
    public void showAd() {
        if (this.view != null) {
            mStartTime = System.currentTimeMillis()/1000;
            ViewGroup expressContainer = AdManager.getInstance().getExpressContainer();
            // ViewGroup.addView throws if the view already has a parent, so showAd must not run
            // twice without a hideAd in between.
            expressContainer.addView(this.view);
        }
    }

    @Override
    public void hideAd() {
        // A splash that is not shown, or is already hidden, sends no second report.
        if (this.view == null || this.view.getParent() == null) {
            return;
        }
        ViewGroup expressContainer = AdManager.getInstance().getExpressContainer();
        expressContainer.removeView(this.view);
        // After a load failure of the current load, no close report is sent.
        if (!mError) {
            //如果播放出错，不发关闭埋点
            long endTime = System.currentTimeMillis() / 1000;
            JSONObject ext = new JSONObject();
            // Both duration arguments are the same number of seconds: shown at 1000 and hidden at
            // 1005 sends 5 and 5.
            BasicAPI.reportFinishAdVideo(loc, adPlatform,
                    adId,
                    adType,
                    mClick ? 1 : 0,
                    endTime - mStartTime, endTime - mStartTime, server_eid, ext,
                    new IAPICallListener() {
                        @Override
                        public void onSuccess(APIResponse res) {
                            Log.i(TAG, "广告结果上报成功");

                        }

                        @Override
                        public void onFail(int code, String msg) {

                        }
                    });
        }

    }

    /**
     * Maps the configuration's landscape value to the landscape screen constant. Every other
     * value, including portrait and undefined, maps to portrait.
     */
    private int getScreenOrientation() {
        int orientation = AdManager.getInstance().getActivity().getResources().getConfiguration().orientation;

        int screenOrientation;
        if (orientation == Configuration.ORIENTATION_LANDSCAPE) {
            screenOrientation = ActivityInfo.SCREEN_ORIENTATION_LANDSCAPE;
        } else {
            screenOrientation = ActivityInfo.SCREEN_ORIENTATION_PORTRAIT;
        }
        return screenOrientation;
    }

    @Override
    public void releaseAd() {

    }
}
