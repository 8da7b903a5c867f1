// Stand-in for the JsBridge SDK (com.bytedance.sdk.bridge): the hook that decides whether a page (by its URL) may call a non-public bridge method (obfuscated name).
package com.bytedance.sdk.bridge.js.spec;

import com.bytedance.sdk.bridge.e;

public interface a {
    boolean auth(Object url, e subscriberMethod);
}
