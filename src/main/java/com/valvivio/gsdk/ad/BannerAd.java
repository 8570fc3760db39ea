package com.valvivio.gsdk.ad;

/**
 * A banner. The sign of width picks its size and the sign of height its place (bottom or top).
 */
public abstract class BannerAd extends BaseAd<IBannerAdListener> {
    public abstract void loadAd(float width, float height);

    public abstract void showAd(float width, float height);

    public abstract void hideAd();

    public abstract void releaseAd();
}
