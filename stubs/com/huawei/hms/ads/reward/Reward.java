// Stand-in for Huawei Mobile Services ads (not rebuilt): the reward that a watched ad earns.
package com.huawei.hms.ads.reward;

public class Reward {
}
