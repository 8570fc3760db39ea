// Stand-in for Huawei Mobile Services tasks (not rebuilt).
package com.huawei.hmf.tasks;

public interface OnFailureListener {
    void onFailure(Exception e);
}
