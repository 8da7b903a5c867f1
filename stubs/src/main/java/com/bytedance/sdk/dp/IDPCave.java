// Stand-in for the content SDK's (com.bytedance.sdk.dp) IDPCave: extra info the host hands over.
package com.bytedance.sdk.dp;

import java.util.Map;

public interface IDPCave {
    String getInfo();

    void setInfo(Map<String, String> params);
}
