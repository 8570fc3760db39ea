package com.valvivio.gsdk.ad;

public interface IRewardVideoAdListener extends IAdListener<RewardVideoAd> {
    /** The video was watched through; verified tells whether the reward is granted. */
    void onAdVerify(RewardVideoAd ad, boolean verified);
}
