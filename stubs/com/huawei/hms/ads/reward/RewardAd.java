// Stand-in for Huawei Mobile Services ads (not rebuilt): a reward video ad. A load with an ad id
// succeeds and one without fails; a shown ad opens, rewards and closes after its display time,
// and is no longer loaded. Answers come later on the main thread, as the service's do.
package com.huawei.hms.ads.reward;

import android.app.Activity;
import android.content.Context;
import android.os.Handler;
import android.os.Looper;
import android.text.TextUtils;

import com.huawei.hms.ads.AdParam;

public class RewardAd {
    public static final long DISPLAY_TIME_MS = 15000;

    private final Handler handler = new Handler(Looper.getMainLooper());
    private final String adId;
    private boolean loaded;

    public RewardAd(Context context, String adId) {
        this.adId = adId;
    }

    public boolean isLoaded() {
        return loaded;
    }

    public void loadAd(AdParam param, final RewardAdLoadListener listener) {
        handler.post(new Runnable() {
            @Override
            public void run() {
                loaded = !TextUtils.isEmpty(adId);
                if (loaded) {
                    listener.onRewardedLoaded();
                } else {
                    listener.onRewardAdFailedToLoad(AdParam.ErrorCode.INVALID_REQUEST);
                }
            }
        });
    }

    public void show(final Activity activity, final RewardAdStatusListener listener) {
        handler.post(new Runnable() {
            @Override
            public void run() {
                if (activity == null || activity.isFinishing()) {
                    listener.onRewardAdFailedToShow(RewardAdStatusListener.ERROR_CODE_BACKGROUND);
                    return;
                }
                loaded = false;
                listener.onRewardAdOpened();
                handler.postDelayed(new Runnable() {
                    @Override
                    public void run() {
                        listener.onRewarded(new Reward());
                        listener.onRewardAdClosed();
                    }
                }, DISPLAY_TIME_MS);
            }
        });
    }
}
