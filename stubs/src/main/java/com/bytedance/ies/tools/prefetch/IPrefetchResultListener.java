// Stand-in for the IES prefetch SDK (com.bytedance.ies.tools.prefetch): receives a prefetched response.
package com.bytedance.ies.tools.prefetch;

import org.json.JSONObject;

public interface IPrefetchResultListener {
    void onSucceed(JSONObject response);

    void onFailed(Throwable throwable);
}
