// Stand-in for Huawei game services (not rebuilt): the player of the signed-in account, or a
// failure before anyone signed in.
package com.huawei.hms.jos.games;

import com.huawei.hmf.tasks.Task;
import com.huawei.hms.common.ApiException;
import com.huawei.hms.jos.games.player.Player;
import com.huawei.hms.support.account.AccountAuthManager;

public class PlayersClient {
    /** The status of a call that needs a signed-in account. */
    public static final int SIGN_IN_REQUIRED = 7400;

    public Task<Player> getGamePlayer() {
        if (AccountAuthManager.getSignedInAccount() == null) {
            return new Task<Player>(null, new ApiException(SIGN_IN_REQUIRED));
        }
        return new Task<Player>(new Player(), null);
    }
}
