package com.valvivio.gsdk.ad;

/**
 * An ad network. The SDK asks it which ad types it serves, then creates ads through it; each
 * created ad has its adId and loc set.
 */
public abstract class AdBackend {
    public abstract AdType[] getBackendAbility();

    public abstract void init(String platform, String appId);

    public abstract RewardVideoAd createRewardVideoAd(String adId, String loc);

    public abstract BannerAd createBannerAd(String adId, String loc);

    public abstract FullScreenVideoAd createFullScreenVideoAd(String adId, String loc);

    public abstract InteractionAd createInteractionAd(String adId, String loc);

    public abstract SplashAd createSplashAd(String adId, String loc);

    public abstract FeedAd createFeedAd(String adId, String loc);

    public abstract mNativeAd createNativeAd(String adId, String loc);
}
