/*
 * Loads one banner into a BannerView, places it in AdManager's express container on showAd, and
 * reports outcomes both to the listener and to the backend through BasicAPI. Each loadAd destroys
 * any earlier view, resets the per-load flags and records applyTime. The ad callbacks then set
 * isLoadSuccess, mError and mClick, and send an apply-result report whose reply fills server_eid.
 * The finish report, sent by hideAd or by onAdClosed, combines mStartTime from showAd with mClick
 * and server_eid. The expected order is loadAd, showAd, then hideAd or releaseAd.
 */
package com.valvivio.gsdk.backend.huawei;

import android.app.Activity;
import android.content.res.Configuration;
import android.util.Log;
import android.view.Gravity;
import android.widget.FrameLayout;

import com.huawei.hms.ads.AdListener;
import com.huawei.hms.ads.AdParam;
import com.huawei.hms.ads.BannerAdSize;
import com.huawei.hms.ads.banner.BannerView;
import com.valvivio.gsdk.ad.AdManager;
import com.valvivio.gsdk.ad.BannerAd;
import com.valvivio.gsdk.api.APIResponse;
import com.valvivio.gsdk.api.BasicAPI;
import com.valvivio.gsdk.api.IAPICallListener;

import org.json.JSONException;
import org.json.JSONObject;

public class HuaweiBannerAd extends BannerAd {
    private static final String TAG = "LWSDK";
    private static final String adPlatform = "huawei_adnet";
    private static final String adType = "banner";
    /**
     * Set in onAdLoaded and cleared by each loadAd; until then showAd does nothing.
     */
    private boolean isLoadSuccess = false;
    /**
     * Holds the view from the latest loadAd; hideAd and releaseAd set it to null, after which
     * showAd returns early.
     */
    private BannerView bannerView = null;
    /**
     * Seconds since the epoch, set on each showAd call and cleared by loadAd. Finish reports use
     * it to measure how long the banner was shown, and send 0 for a banner never shown.
     */
    private long mStartTime = 0;
    /**
     * Set by a click on the banner and sent as 1 or 0 in the finish report; only loadAd clears it.
     */
    private boolean mClick = false;
    /**
     * While the current load has failed, onAdClosed sends no finish report, and hideAd neither
     * removes the view nor reports. Each loadAd clears it.
     */
    private boolean mError = false;

    /**
     * Request time in seconds since the epoch, passed with each apply-result report of this load.
     */
    private long applyTime = 0;
    /**
     * Filled from the server_eid field of an apply-result reply and sent with finish reports.
     * loadAd does not clear it, so until the reply arrives it keeps the previous load's value, or
     * stays empty.
     */
    private String server_eid = "";

    @Override//banner广告加载
    public void loadAd(float width, float height) {
        final Activity activity = AdManager.getInstance().getActivity();
        this.applyTime = System.currentTimeMillis()/1000;
        mError = false;
        mClick = false;
        isLoadSuccess = false;
        mStartTime = 0;
        if(activity != null) {
            // A banner from an earlier load is taken off the screen and destroyed first.
            if(bannerView != null) {
                AdManager.getInstance().getExpressContainer().removeView(bannerView);
                bannerView.destroy();
            }
            bannerView = new BannerView(activity);
            bannerView.setAdId(this.adId);
            // A non-negative width picks the 360x57 size and a negative one the 360x144 size; for
            // example, width -1 gives 360x144.
            if(width >= 0) {
                bannerView.setBannerAdSize(BannerAdSize.BANNER_SIZE_360_57);
            } else {
                bannerView.setBannerAdSize(BannerAdSize.BANNER_SIZE_360_144);
            }

            AdParam adParam = new AdParam.Builder().build();
            bannerView.loadAd(adParam);   //广告加载

            AdListener adListener = new AdListener() {  //监听广告状态信息
                @Override
                public void onAdLoaded() {
                    Log.i(TAG,"banner \u52a0\u8f7d\u5b8c\u6210");
                    isLoadSuccess = true;
                    if(listener != null)
                        listener.onAdLoaded(HuaweiBannerAd.this);

                    JSONObject ext = new JSONObject();
                    // Reports a success (1) with an empty ext; the reply's server_eid is later
                    // attached to finish reports.
                    BasicAPI.reportApplyResult(loc, adPlatform, adId, adType, 1, applyTime, ext, new IAPICallListener() {
                        @Override
                        public void onSuccess(APIResponse res) {
                            if (res.data != null) {
                                server_eid = res.data.optString("server_eid", "");
                            }
                            Log.i(TAG, "server_eid:" + server_eid);
                        }

                        @Override
                        public void onFail(int code, String msg) {

                        }
                    });
                }

                @Override
                public void onAdFailed(int errorCode) {
                    mError = true;
                    Log.i(TAG,"banner \u52a0\u8f7d\u5931\u8d25\uff0c code:" + errorCode);
                    if(listener != null)
                        listener.onError(HuaweiBannerAd.this, errorCode, "banner \u52a0\u8f7d\u5931\u8d25");

                    JSONObject ext = new JSONObject();
                    try {
                        // The SDK error code travels in ext, first with the failed apply report
                        // and then with the finish report.
                        ext.put("error_code", errorCode);
                    } catch(JSONException e) {
                        e.printStackTrace();
                    }
                    BasicAPI.reportApplyResult(loc, adPlatform, HuaweiBannerAd.this.adId, adType, 0, applyTime, ext, new IAPICallListener() {
                        @Override
                        public void onSuccess(APIResponse res) {
                            if (res.data != null) {
                                server_eid = res.data.optString("server_eid", "");
                            }
                            Log.i(TAG, "server_eid:" + server_eid);

                            // Runs only once the failed apply report gets a reply. It sends 1000
                            // where the click flag goes, zero durations and the new server_eid. If
                            // the apply report fails, no finish report is sent.
                            BasicAPI.reportFinishAdVideo(loc, adPlatform, HuaweiBannerAd.this.adId, adType, 1000, 0, 0, server_eid, ext, new IAPICallListener() {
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
                    });
                }

                @Override
                public void onAdOpened() {
                    Log.i(TAG,"banner \u88ab\u5c55\u793a");
                    if(listener != null) {
                        listener.onAdShow(HuaweiBannerAd.this);
                    }
                }

                @Override
                public void onAdClicked() {
                    Log.i(TAG,"banner \u88ab\u70b9\u51fb");
                    // Clicks only update mClick here; listener.onAdClick is not called for
                    // banners.
                    mClick = true;
                }

                @Override
                public void onAdLeave() {
                }

                @Override
                public void onAdClosed() {
                    Log.i(TAG,"banner \u88ab\u5173\u95ed");
                    if(listener != null) {
                        listener.onAdClose(HuaweiBannerAd.this);
                    }

                    if(!mError){
                        // Seconds since showAd, sent as both duration values; for example, shown
                        // at 1000 and closed at 1030 gives 30.
                        long usedTime = System.currentTimeMillis()/1000 - mStartTime;
                        JSONObject ext = new JSONObject();
                        BasicAPI.reportFinishAdVideo(loc, adPlatform, adId, adType, (mClick)? 1:0, usedTime, usedTime, server_eid, ext, new IAPICallListener() {
                            @Override
                            public void onSuccess(APIResponse res) {
                                Log.i(TAG, "\u5e7f\u544a\u7ed3\u679c\u4e0a\u62a5\u6210\u529f");
                            }

                            @Override
                            public void onFail(int code, String msg) {

                            }
                        });
                    }
                }
            };

            bannerView.setAdListener(adListener);
        }
    }

    @Override //展示banner广告
    public void showAd(float width, float height) {
        // Returns before any layout work unless onAdLoaded has run for the current load and the
        // view still exists.
        if (!isLoadSuccess || bannerView == null) {
            return;
        }

        // Each call restarts the shown-time clock, so a second showAd shortens the reported
        // duration.
        mStartTime = System.currentTimeMillis()/1000;

        Configuration configuration = AdManager.getInstance().getActivity().getResources().getConfiguration(); //获取设置的配置信息
        int ori = configuration.orientation; //获取屏幕方向

        // In landscape the banner gets a fixed layout of 1200 by 140 pixels; otherwise it wraps
        // its content.
        if (ori == Configuration.ORIENTATION_LANDSCAPE) {
            FrameLayout.LayoutParams lp = new FrameLayout.LayoutParams(1200, 140);  //设置大小参数
            // A non-negative height puts the banner at the bottom centre, and a negative one at
            // the top centre.
            if (height >= 0) {
                lp.gravity = Gravity.BOTTOM | Gravity.CENTER;
            } else {
                lp.gravity = Gravity.TOP | Gravity.CENTER;
            }
            bannerView.setLayoutParams(lp);
            // The view is added only when it has no parent, so repeated showAd calls just update
            // its layout params.
            if(bannerView.getParent()==null){
                AdManager.getInstance().getExpressContainer().addView(bannerView); //设置展示
            }
        } else {
            FrameLayout.LayoutParams lp = new FrameLayout.LayoutParams(FrameLayout.LayoutParams.WRAP_CONTENT, FrameLayout.LayoutParams.WRAP_CONTENT);  //设置大小参数
            if (height >= 0) {
                lp.gravity = Gravity.BOTTOM | Gravity.CENTER;
            } else {
                lp.gravity = Gravity.TOP | Gravity.CENTER;
            }
            bannerView.setLayoutParams(lp);
            if(bannerView.getParent()==null){
                AdManager.getInstance().getExpressContainer().addView(bannerView); //设置展示
            }
        }
    }

    @Override//隐藏banner广告
    public void hideAd() {
        if(bannerView != null && !mError) {
            AdManager.getInstance().getExpressContainer().removeView(bannerView);
            bannerView.destroy();
            // Clearing the field makes later showAd calls return early until the next loadAd.
            bannerView = null;

            if(listener != null) {
                // The listener hears onAdClose from here as well as from the SDK's onAdClosed.
                listener.onAdClose(HuaweiBannerAd.this);
            }

            // Reports 0 seconds for a banner that was loaded but never shown; for example,
            // mStartTime 0 gives usedTime 0.
            long usedTime = (mStartTime > 0)? System.currentTimeMillis()/1000 - mStartTime : 0;
            JSONObject ext = new JSONObject();
            BasicAPI.reportFinishAdVideo(loc, adPlatform, adId, adType, (mClick)? 1:0, usedTime, usedTime, server_eid, ext, new IAPICallListener() {
                @Override
                public void onSuccess(APIResponse res) {
                    Log.i(TAG, "\u5e7f\u544a\u7ed3\u679c\u4e0a\u62a5\u6210\u529f");
                }

                @Override
                public void onFail(int code, String msg) {

                }
            });
        }
    }

    @Override//释放广告
    public void releaseAd() {
        // Unlike hideAd, this destroys the view without removing it from the container, and makes
        // no listener call or report.
        if(bannerView != null) { //已创建banner则释放
            bannerView.destroy();
            bannerView = null;
        }
    }
}
