// Stand-in for the JsBridge SDK (com.bytedance.sdk.bridge): the key under which a Lynx page's bridge
// delegate is passed to the "bridge" module (its class object keys the module's parameter map).
package com.bytedance.sdk.bridge.lynx;

public interface LynxBridgeKey {
}
