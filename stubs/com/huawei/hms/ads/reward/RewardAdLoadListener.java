// Stand-in for Huawei Mobile Services ads (not rebuilt): the load callbacks of a reward ad.
package com.huawei.hms.ads.reward;

public class RewardAdLoadListener {
    public void onRewardedLoaded() {
    }

    public void onRewardAdFailedToLoad(int errorCode) {
    }
}
