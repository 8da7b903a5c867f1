// Stand-in for the face verification SDK's page callback: the liveness step asks it to verify.
package com.ss.android.bytedcert.callback;

public interface VerifyCallBack {
    void doVerify(int type);
}
