// Stand-in for the face verification SDK (com.ss.android.bytedcert): its callbacks.
package com.ss.android.bytedcert.callback;

import com.ss.android.bytedcert.net.BDResponse;

public interface SDKCallBack {
    interface FaceLiveCallback {
        void onFaceLiveFinish(BDResponse response);
    }
}
