// Stand-in for Huawei account sign-in (not rebuilt): the intent of the sign-in screen, which HMS
// Core shows on a phone.
package com.huawei.hms.support.account.service;

import android.content.Intent;

public class AccountAuthService {
    public static final String ACTION_SIGN_IN = "com.huawei.hms.account.signIn";

    public Intent getSignInIntent() {
        return new Intent(ACTION_SIGN_IN);
    }
}
