/*
 * Loads a full-screen interstitial through the ad SDK's InterstitialAd, passes its callbacks to
 * the listener and reports results to the backend through BasicAPI. loadAd builds a new
 * InterstitialAd on AdManager's activity, resets the error and click flags and records applyTime.
 * The callbacks then store server_eid, the open time and the click, and the close callback sends
 * the finish report built from them. showAd acts only once the SDK says the ad is loaded and an
 * activity exists, so it must follow loadAd. releaseAd drops the ad, after which showAd does
 * nothing until the next load.
 */
package com.valvivio.gsdk.backend.huawei;

import android.app.Activity;
import android.util.Log;

import com.huawei.hms.ads.AdListener;
import com.huawei.hms.ads.AdParam;
import com.huawei.hms.ads.InterstitialAd;
import com.valvivio.gsdk.ad.AdManager;
import com.valvivio.gsdk.ad.InteractionAd;
import com.valvivio.gsdk.api.APIResponse;
import com.valvivio.gsdk.api.BasicAPI;
import com.valvivio.gsdk.api.IAPICallListener;

import org.json.JSONException;
import org.json.JSONObject;

public class HuaweiInterstitialAd extends InteractionAd {
    /**
     * Replaced on each loadAd and set to null by releaseAd.
     */
    private InterstitialAd interstitialAd = null;
    /**
     * Seconds since the epoch at onAdOpened; the close report measures the time shown from it.
     */
    private long mVideoStartTime = 0;
    private boolean mVideoClick = false;
    /**
     * Set when the current load fails and cleared by each loadAd.
     */
    private boolean mVideoError = false;
    private long applyTime = 0;
    /**
     * Filled from the apply-result reply and sent with the finish report; loadAd leaves the
     * previous value in place.
     */
    private String server_eid = "";
    @Override
    public void loadAd(float width, float height) {
        // Request time in seconds, sent with the apply-result report of this load.
        applyTime = System.currentTimeMillis()/1000;
        mVideoError = false;
        mVideoClick = false;
        // Each load builds a fresh SDK object, so showAd and releaseAd act only on the latest one.
        interstitialAd = new InterstitialAd(AdManager.getInstance().getActivity());
        interstitialAd.setAdId(adId);
        AdParam adParam = new AdParam.Builder().build();
        interstitialAd.loadAd(adParam);
        Log.i("LWSDK", "\u63d2\u5c4f\u5e7f\u544a\u52a0\u8f7d\u5f00\u59cb: " + adId + " " + loc);
        AdListener adListener = new AdListener() {
            @Override
            public void onAdLoaded() {
                // 广告加载成功。
                if(listener != null) {
                    listener.onAdLoaded(HuaweiInterstitialAd.this);
                }

                JSONObject ext = new JSONObject();
                // Reports success (1) under the fixed platform and type names that every report in
                // this class uses.
                BasicAPI.reportApplyResult(loc, "huawei_adnet", adId, "interstitial", 1, applyTime, ext, new IAPICallListener() {
                    @Override
                    public void onSuccess(APIResponse res) {
                        if (res.data != null) {
                            server_eid = res.data.optString("server_eid", "");
                        }
                        Log.i("LWSDK", "\u63d2\u5c4f\u5c4f\u5e7f\u544aserver_eid:" + server_eid);
                    }

                    @Override
                    public void onFail(int code, String msg) {

                    }
                });
                Log.i("LWSDK", "\u63d2\u5c4f\u5e7f\u544a\u52a0\u8f7d\u5b8c\u6210");
            }

            @Override
            public void onAdFailed(int errorCode) {
                // 广告加载失败，错误码参考SDK接口文档。
                Log.e("LWSDK", "\u63d2\u5c4f\u5e7f\u544a\u52a0\u8f7d\u5931\u8d25, code:" + errorCode);
                mVideoError = true;
                if(listener != null) {
                    listener.onError(HuaweiInterstitialAd.this, errorCode, "\u63d2\u5c4f\u5e7f\u544a\u52a0\u8f7d\u5931\u8d25");
                }

                JSONObject ext = new JSONObject();
                try {
                    // The SDK error code goes in ext for both reports sent after a failure.
                    ext.put("error_code", errorCode);
                } catch(JSONException e) {
                    e.printStackTrace();
                }
                BasicAPI.reportApplyResult(loc, "huawei_adnet", adId, "interstitial", 0, applyTime, ext, new IAPICallListener() {
                    @Override
                    public void onSuccess(APIResponse res) {
                        if (res.data != null) {
                            server_eid = res.data.optString("server_eid", "");
                        }
                        Log.i("LWSDK", "server_eid:" + server_eid);

                        // Runs only when the failed apply report gets a reply. It sends 1000 where
                        // the click flag goes, zero durations and the new server_eid.
                        BasicAPI.reportFinishAdVideo(loc, "huawei_adnet", adId, "interstitial", 1000, 0, 0, server_eid, ext, new IAPICallListener() {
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
            public void onAdLeave() {
            }

            // 插屏广告被关闭。
            @Override
            public void onAdClosed() {
                Log.i("LWSDK", "\u63d2\u5c4f\u5e7f\u544a\u5173\u95ed, Loc: " + loc);
                if(listener != null) {
                    listener.onAdClose(HuaweiInterstitialAd.this);
                }
                else {
                    Log.e("LWSDK", "\u63d2\u5c4f\u5e7f\u544alistener\u4e3a\u7a7a");
                }

                // A load error suppresses the finish report on close, until a later loadAd clears it.
                if(!mVideoError){
                    // Seconds between onAdOpened and now, used for both duration values; for
                    // example, opened at 2000 and closed at 2045 gives 45.
                    long usedTime = System.currentTimeMillis()/1000 - mVideoStartTime;
                    JSONObject ext = new JSONObject();
                    BasicAPI.reportFinishAdVideo(loc, "huawei_adnet", adId, "interstitial", (mVideoClick)? 1:0, usedTime, usedTime, server_eid, ext, new IAPICallListener() {
                        @Override
                        public void onSuccess(APIResponse res) {
                            Log.i("LWSDK", "\u5e7f\u544a\u7ed3\u679c\u4e0a\u62a5\u6210\u529f");
                        }

                        @Override
                        public void onFail(int code, String msg) {

                        }
                    });
                }
            }

            // 调用onAdOpened方法表示插屏广告已经展示。
            @Override
            public void onAdOpened() {
                Log.i("LWSDK", "\u63d2\u5c4f\u5e7f\u544a\u5c55\u793a, Loc: " + loc);
                // Start of the shown period that onAdClosed measures.
                mVideoStartTime = System.currentTimeMillis()/1000;
                if(listener != null) {
                    listener.onAdShow(HuaweiInterstitialAd.this);
                }
                else {
                    Log.e("LWSDK", "\u63d2\u5c4f\u5e7f\u544alistener\u4e3a\u7a7a");
                }
            }

            // 调用onAdImpression方法表示插屏广告曝光完成。
            @Override
            public void onAdImpression() {
            }

            // 调用onAdClicked方法表示插屏广告已点击。
            @Override
            public void onAdClicked() {
                Log.i("LWSDK", "\u63d2\u5c4f\u5e7f\u544a\u70b9\u51fb, Loc: " + loc);
                if(listener != null) {
                    listener.onAdClick(HuaweiInterstitialAd.this);
                }
                else {
                    Log.e("LWSDK", "\u63d2\u5c4f\u5e7f\u544alistener\u4e3a\u7a7a");
                }

                // Stays true until the next loadAd, so the finish report marks a click.
                mVideoClick = true;
            }
        };

        interstitialAd.setAdListener(adListener);
    }

    @Override
    public void showAd() {
        Activity activity = AdManager.getInstance().getActivity();
        // isLoaded keeps the ad from being shown before onAdLoaded or after a failure; a null
        // activity also skips the show without any callback.
        if(interstitialAd != null && interstitialAd.isLoaded() && activity != null) {
            interstitialAd.show(activity);
        }
    }

    @Override
    public void releaseAd() {
        // Only drops the reference; the SDK object gets no destroy call here.
        interstitialAd = null;
    }
}
