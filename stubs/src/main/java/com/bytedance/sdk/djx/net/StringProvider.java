// Stand-in for the drama SDK's (com.bytedance.sdk.djx) string provider: a value the SDK asks the host
// for when it builds a request.
package com.bytedance.sdk.djx.net;

public interface StringProvider {
    String get();
}
