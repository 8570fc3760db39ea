// Stand-in for Huawei Mobile Services ads (not rebuilt): the show callbacks of a reward ad.
package com.huawei.hms.ads.reward;

public class RewardAdStatusListener {
    /** The code of a show that failed because its activity is gone or going. */
    public static final int ERROR_CODE_BACKGROUND = 3;

    public void onRewardAdOpened() {
    }

    public void onRewardAdFailedToShow(int errorCode) {
    }

    public void onRewardAdClosed() {
    }

    public void onRewarded(Reward reward) {
    }
}
