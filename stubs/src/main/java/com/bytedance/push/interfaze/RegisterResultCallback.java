// Stand-in for the push SDK's callback told whether registering with a push channel worked.
package com.bytedance.push.interfaze;

public interface RegisterResultCallback {
    void onRegisterResult(boolean isSuccess, int result);
}
