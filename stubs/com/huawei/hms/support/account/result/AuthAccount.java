// Stand-in for Huawei account sign-in (not rebuilt): the signed-in account.
package com.huawei.hms.support.account.result;

public class AuthAccount {
    private final String idToken;
    private final int accountFlag;

    public AuthAccount(String idToken, int accountFlag) {
        this.idToken = idToken;
        this.accountFlag = accountFlag;
    }

    public String getIdToken() {
        return idToken;
    }

    public int getAccountFlag() {
        return accountFlag;
    }
}
