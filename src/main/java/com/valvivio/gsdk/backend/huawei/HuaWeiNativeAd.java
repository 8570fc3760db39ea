package com.valvivio.gsdk.backend.huawei;

import com.valvivio.gsdk.ad.mNativeAd;

/**
 * The Huawei native ad that HuaweiBackend.createNativeAd returns: it holds the slot and placement
 * that the game draws it for.
 */
public class HuaWeiNativeAd extends mNativeAd {
}
