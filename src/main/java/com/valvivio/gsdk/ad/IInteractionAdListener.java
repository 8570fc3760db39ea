/*
 * Interstitial callbacks: the shared four, typed to InteractionAd, plus a click.
 */
package com.valvivio.gsdk.ad;

public interface IInteractionAdListener extends IAdListener<InteractionAd> {
    void onAdClick(InteractionAd ad);
}
