/*
 * The splash calls that a backend implements: load, show, hide and release.
 */
package com.valvivio.gsdk.ad;

/**
 * A splash ad.
 */
public abstract class SplashAd extends BaseAd<ISplashAdListener> {
    public abstract void loadAd();

    public abstract void showAd();

    public abstract void hideAd();

    public abstract void releaseAd();
}
