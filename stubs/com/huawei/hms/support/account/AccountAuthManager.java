// Stand-in for Huawei account sign-in (not rebuilt). The sign-in screen answers with an intent
// that carries the account's "idToken" and "accountFlag", or without them when the user refused.
package com.huawei.hms.support.account;

import android.app.Activity;
import android.content.Intent;

import com.huawei.hmf.tasks.Task;
import com.huawei.hms.common.ApiException;
import com.huawei.hms.support.account.request.AccountAuthParams;
import com.huawei.hms.support.account.result.AuthAccount;
import com.huawei.hms.support.account.service.AccountAuthService;

public class AccountAuthManager {
    /** The status of a sign-in that the user cancelled. */
    public static final int SIGN_IN_CANCELLED = 2012;

    private static AuthAccount signedIn;

    public static AccountAuthService getService(Activity activity, AccountAuthParams params) {
        return new AccountAuthService();
    }

    public static Task<AuthAccount> parseAuthResultFromIntent(Intent data) {
        if (data == null || !data.hasExtra("idToken")) {
            return new Task<AuthAccount>(null, new ApiException(SIGN_IN_CANCELLED));
        }
        signedIn = new AuthAccount(data.getStringExtra("idToken"), data.getIntExtra("accountFlag", 0));
        return new Task<AuthAccount>(signedIn, null);
    }

    /** The account of the last sign-in, or null before one. */
    public static AuthAccount getSignedInAccount() {
        return signedIn;
    }
}
