package com.valvivio.gsdk.ad;

/**
 * What every ad holds: its slot id on the ad network, the game's placement name (loc) that the
 * reports carry, and the listener that the game is told through.
 */
public abstract class BaseAd<L> {
    protected String adId;
    protected String loc;
    protected L listener;

    public void setAdId(String adId) {
        this.adId = adId;
    }

    public void setLoc(String loc) {
        this.loc = loc;
    }

    public void setListener(L listener) {
        this.listener = listener;
    }
}
