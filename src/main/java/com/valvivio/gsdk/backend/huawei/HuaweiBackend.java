/*
 * Acts as the factory through which the ad layer gets this network's ad objects. getBackendAbility
 * lists the ad types on offer, and each create method builds a fresh ad, sets the given ad id and
 * placement loc on it, and returns it. No state is kept between calls, and init does nothing, so
 * creation does not depend on init having run.
 */
package com.valvivio.gsdk.backend.huawei;

import android.util.Log;

import com.valvivio.gsdk.ad.AdBackend;
import com.valvivio.gsdk.ad.AdType;
import com.valvivio.gsdk.ad.BannerAd;
import com.valvivio.gsdk.ad.FeedAd;
import com.valvivio.gsdk.ad.FullScreenVideoAd;
import com.valvivio.gsdk.ad.InteractionAd;
import com.valvivio.gsdk.ad.RewardVideoAd;
import com.valvivio.gsdk.ad.SplashAd;
import com.valvivio.gsdk.ad.mNativeAd;

public class HuaweiBackend extends AdBackend {
    @Override
    public AdType[] getBackendAbility() {
        // Seven types are listed, one for each create method below.
        return new AdType[]{AdType.BANNER, AdType.FEED, AdType.FULLSCREEN_VIDEO, AdType.INTERACTION, AdType.REWARD_VIDEO, AdType.SPLASH, AdType.NATIVE};
    }

    @Override
    public void init(String platform, String appId) {

    }

    @Override
    public RewardVideoAd createRewardVideoAd(String adId, String loc) {
        HuaweiRewardVideoAd ad = new HuaweiRewardVideoAd();
        ad.setAdId(adId);
        ad.setLoc(loc);
        return ad;
    }

    @Override
    public BannerAd createBannerAd(String adId, String loc) {
        HuaweiBannerAd ad = new HuaweiBannerAd();
        ad.setAdId(adId);
        ad.setLoc(loc);
        return ad;
    }

    @Override
    public FullScreenVideoAd createFullScreenVideoAd(String adId, String loc){
        // Builds no ad and returns null; createFeedAd does the same.
        return null;
    }

    @Override
    public InteractionAd createInteractionAd(String adId, String loc) {
        Log.i("LWSDK", "loc:" + loc);
        // Interstitial requests are served by HuaweiInterstitialAd, whose loadAd reads the
        // Activity from AdManager at load time.
        InteractionAd ad = new HuaweiInterstitialAd();
        ad.setLoc(loc);
        ad.setAdId(adId);
        return ad;
    }

    @Override
    public SplashAd createSplashAd(String adId, String loc) {
        // Splash requests get a HuaweiSplashAd, not the activity-based HuaweiActivitySplashAd.
        SplashAd ad = new HuaweiSplashAd();
        ad.setLoc(loc);
        ad.setAdId(adId);
        return ad;
    }

    @Override
    public FeedAd createFeedAd(String adId, String loc) {
        return null;
    }

    @Override
    public mNativeAd createNativeAd(String adId, String loc) {
        HuaWeiNativeAd ad = new HuaWeiNativeAd();
        ad.setAdId(adId);
        ad.setLoc(loc);
        return ad;
    }
}
