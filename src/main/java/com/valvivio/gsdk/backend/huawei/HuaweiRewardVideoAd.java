/*
 * Adapts an HMS reward ad to the SDK's RewardVideoAd contract. loadAd either reuses an ad that is
 * already loaded or creates and loads a new RewardAd. Its load callbacks pass the result to the
 * listener and send an apply report through BasicAPI, keeping the server_eid that the backend
 * returns. showAd plays the loaded ad with a RewardAdStatusListenerImpl. That listener passes
 * open, close, failure and reward on to the listener and sends the finish reports. The load and
 * show callbacks share applyTime, server_eid, mVideoError and mVideoStartTime, so loadAd must run
 * before showAd.
 */
package com.valvivio.gsdk.backend.huawei;

import android.util.Log;

import com.huawei.hms.ads.AdParam;
import com.huawei.hms.ads.reward.Reward;
import com.huawei.hms.ads.reward.RewardAd;
import com.huawei.hms.ads.reward.RewardAdLoadListener;
import com.huawei.hms.ads.reward.RewardAdStatusListener;
import com.valvivio.gsdk.ad.AdManager;
import com.valvivio.gsdk.ad.AdModule;
import com.valvivio.gsdk.ad.RewardVideoAd;
import com.valvivio.gsdk.api.APIResponse;
import com.valvivio.gsdk.api.BasicAPI;
import com.valvivio.gsdk.api.IAPICallListener;

import org.json.JSONException;
import org.json.JSONObject;

public class HuaweiRewardVideoAd extends RewardVideoAd {

    /**
     * Unix seconds, set when the ad opens, and subtracted from the reward time to give the
     * duration sent in the finish report.
     */
    private long mVideoStartTime = 0;       // 视频显示时间
    private boolean mVideoClick = false;    // 视频点击
    /**
     * Set by a failed load or a failed show and cleared at each show; while it is set, onRewarded
     * sends no finish report.
     */
    private boolean mVideoError = false;    // 广告异常
    /**
     * Unix seconds at the latest load request, sent with both the success and the failure apply
     * report.
     */
    private long applyTime =0;//申请时间
    /**
     * Backend id from the latest successful apply report, passed on to every finish report. It
     * stays empty until the first response arrives, and a finish report sent before a newer
     * response carries the older value.
     */
    private String server_eid="";

    private RewardAd rewardAd;

    @Override
    public void loadAd() {
        // An ad already held and loaded is kept; otherwise a new instance is loaded.
        boolean hasCache = rewardAd != null && rewardAd.isLoaded();
        if (!hasCache) {
            // Replaces any earlier instance that never finished loading; only the new instance's
            // callbacks reach this object's listener.
            rewardAd = new RewardAd(AdManager.getInstance().getActivity(), adId);

            // Seconds, not milliseconds, matching the unit used for mVideoStartTime.
            applyTime = System.currentTimeMillis()/1000;
            RewardAdLoadListener rewardAdLoadListener = new RewardAdLoadListener() {
                /**
                 * 激励视频广告加载成功的回调。加载成功后，才可以对广告进行展示。
                 */
                @Override
                public void onRewardedLoaded() {


                    if (listener != null) {
                        listener.onAdLoaded(HuaweiRewardVideoAd.this);
                    } else {
                        Log.e("LWSDK", "激励视频listener为空");
                    }
                    Log.i("LWSDK", "激励视频加载完成");

                    JSONObject ext = new JSONObject();
                    Log.i("LWSDK", "AdId:" + adId);
                    BasicAPI.reportApplyResult(loc,
                            "huawei_adnet",
                            adId,
                            "reward_video",
                            1, applyTime,
                            ext,
                            new IAPICallListener() {
                                @Override
                                public void onSuccess(APIResponse res) {
                                    // A response without data keeps the server_eid from an earlier
                                    // apply report.
                                    if (res.data != null) {
                                        server_eid = res.data.optString("server_eid", "");
                                    }
                                    Log.i("LWSDK", "激励视频server_eid:" + server_eid);
                                }

                                @Override
                                public void onFail(int code, String msg) {
                                    Log.i("LWSDK", "广告申请结果上报失败，code："+code+"，msg："+msg);
                                }
                            }
                    );

                }

                /**
                 * 激励视频广告加载失败的回调。
                 *
                 * @param errorCode 错误码。
                 */
                @Override
                public void onRewardAdFailedToLoad(int errorCode) {
                    Log.i("LWSDK", "激励视频加载失败,errorCode:" + errorCode);
                    mVideoError = true;
                    // 在这里记录广告API错误统计
                    if (listener != null) {
                        listener.onError(HuaweiRewardVideoAd.this, errorCode, "激励视频加载失败");
                    } else {
                        Log.e("LWSDK", "激励视频listener为空");
                    }
                    // rewardAdErrorList is shared through AdModule and maps error codes to a
                    // reported flag, so each code is reported once for all reward ads. When the
                    // map is null, the condition fails, the put below is skipped, and every
                    // failure is reported.
                    if (AdModule.getInstance().rewardAdErrorList!=null&&AdModule.getInstance().rewardAdErrorList.get(errorCode)!=null&&AdModule.getInstance().rewardAdErrorList.get(errorCode)){
                        //上报过
                    }else{
                        if (AdModule.getInstance().rewardAdErrorList!=null){
                            AdModule.getInstance().rewardAdErrorList.put(errorCode,true);//上报完成
                        }

                        JSONObject ext = new JSONObject();
                        try {
                            ext.put("error_code", errorCode);
                        } catch (JSONException e) {
                            e.printStackTrace();
                        }
                        // Failure apply report with result 0. Only when it succeeds is a finish
                        // report chained with code 1000, zero durations and the server_eid just
                        // received, so a failed apply report also drops the finish report.
                        BasicAPI.reportApplyResult(loc,
                                "huawei_adnet",
                                adId,
                                "reward_video",
                                0, applyTime,
                                ext,
                                new IAPICallListener() {
                                    @Override
                                    public void onSuccess(APIResponse res) {
                                        if (res.data != null) {
                                            server_eid = res.data.optString("server_eid", "");
                                        }
                                        Log.i("LWSDK", "激励视频server_eid:" + server_eid);
                                        BasicAPI.reportFinishAdVideo(loc, "huawei_adnet",
                                                adId,
                                                "reward_video",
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
                }
            };
            AdParam adParam = new AdParam.Builder().build();
            // Loading is asynchronous, and exactly one of the two callbacks above gives the result
            // later.
            rewardAd.loadAd(adParam, rewardAdLoadListener);
        } else {
            // The ad already held is loaded, so the listener is told without a load request or an
            // apply report.
            if (listener != null) {
                listener.onAdLoaded(HuaweiRewardVideoAd.this);
            } else {
                Log.e("LWSDK", "激励视频listener为空");
            }
        }
    }

    @Override
    public void showAd() {
        // rewardAd is set only in loadAd, so loadAd must run first. When no ad is loaded this does
        // nothing, and the listener gets no callback. Each show clears the error of an earlier
        // failed load or show.
        if (rewardAd.isLoaded()) {
            mVideoError = false;
            // A fresh status listener for each show, so callbacks from this playback are tied to
            // this object's listener and fields.
            rewardAd.show(AdManager.getInstance().getActivity(), new RewardAdStatusListenerImpl());
        }
    }

    @Override
    public void releaseAd() {

    }

    /**
     * 激励广告的状态回调。
     */
    protected class RewardAdStatusListenerImpl extends RewardAdStatusListener {

        /**
         * 激励广告展示时回调。
         * 广告打开，视频开始播放。
         */
        @Override
        public void onRewardAdOpened() {
            Log.i("LWSDK", "激励视频展示, Loc: " + loc);

            mVideoStartTime = System.currentTimeMillis()/1000;
            if (listener != null) {
                listener.onAdShow(HuaweiRewardVideoAd.this);
            } else {
                Log.e("LWSDK", "激励视频listener为空");
            }

        }

        /**
         * 激励广告展示失败时回调。
         *
         * @param errorCode 错误码。
         */
        @Override
        public void onRewardAdFailedToShow(int errorCode) {
            // A failure to show also produces a finish report. It goes out at once with code 1000
            // and zero durations, unlike a load failure, and uses whatever server_eid is currently
            // held.
            Log.e("LWSDK", "激励视频播放失败, Loc: " + loc + " errorCode: " + errorCode);
            mVideoError = true;
            if (listener != null) {
                listener.onError(HuaweiRewardVideoAd.this, errorCode, "激励视频播放失败");
            } else {
                Log.e("LWSDK", "激励视频listener为空");
            }

            JSONObject ext = new JSONObject();
            try {
                ext.put("error_code", errorCode);
            } catch (JSONException e) {
                e.printStackTrace();
            }
            BasicAPI.reportFinishAdVideo(loc,
                    "huawei_adnet",
                    adId,
                    "reward_video",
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

        /**
         * 激励广告关闭时回调。
         * 视频关闭。
         */
        @Override
        public void onRewardAdClosed() {
            super.onRewardAdClosed();

            Log.i("LWSDK", "激励视频关闭, Loc: " + loc);
            if (listener != null) {
                listener.onAdClose(HuaweiRewardVideoAd.this);
            } else {
                Log.e("LWSDK", "激励视频listener为空");
            }

        }

        /**
         * 激励广告奖励验证回调。
         *
         * @param reward 奖励对象
         */
        @Override
        public void onRewarded(Reward reward) {
            Log.i("LWSDK", "激励视频验证, Loc: " + loc);
            if (listener != null) {
                // Verification is always reported as true; the Reward object's contents are not
                // examined.
                listener.onAdVerify(HuaweiRewardVideoAd.this, true);
            } else {
                Log.e("LWSDK", "激励视频listener为空");
            }
            // After a failure of this show, no finish report is sent.
            if (!mVideoError) {
                //如果播放出错，不发关闭埋点
                long endTime = System.currentTimeMillis() / 1000;
                JSONObject ext = new JSONObject();
                // Both duration arguments are the same number of seconds from open to reward:
                // opened at 100 and rewarded at 130 gives 30 and 30.
                BasicAPI.reportFinishAdVideo(loc, "huawei_adnet",
                        adId,
                        "reward_video",
                        mVideoClick ? 1 : 0,
                        endTime - mVideoStartTime, endTime - mVideoStartTime, server_eid, ext,
                        new IAPICallListener() {
                            @Override
                            public void onSuccess(APIResponse res) {
                                Log.i("LWSDK", "广告结果上报成功");

                            }

                            @Override
                            public void onFail(int code, String msg) {

                            }
                        });
            }
        }

    }

}
