// Stand-in for Huawei game services (not rebuilt): the signed-in player.
package com.huawei.hms.jos.games.player;

public class Player {
}
