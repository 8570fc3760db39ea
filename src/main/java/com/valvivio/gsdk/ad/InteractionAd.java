/*
 * The interstitial calls that a backend implements: load at a size, show, release.
 */
package com.valvivio.gsdk.ad;

/**
 * An interstitial.
 */
public abstract class InteractionAd extends BaseAd<IInteractionAdListener> {
    public abstract void loadAd(float width, float height);

    public abstract void showAd();

    public abstract void releaseAd();
}
