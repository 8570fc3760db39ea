package com.valvivio.gsdk.ad;

/**
 * A feed ad. No backend serves it yet, so it has no callbacks.
 */
public abstract class FeedAd extends BaseAd<Object> {
}
