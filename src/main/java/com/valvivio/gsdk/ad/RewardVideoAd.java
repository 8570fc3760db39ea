/*
 * The reward video calls that a backend implements: load, show and release.
 */
package com.valvivio.gsdk.ad;

/**
 * A reward video.
 */
public abstract class RewardVideoAd extends BaseAd<IRewardVideoAdListener> {
    public abstract void loadAd();

    public abstract void showAd();

    public abstract void releaseAd();
}
