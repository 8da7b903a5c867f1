// Stand-in for the drama SDK's (com.bytedance.sdk.djx) detail play-event listener (obfuscated name
// e): a() when an episode starts playing, g() when the drama switches. The map holds drama_id
// (Long), index (Integer) and sub_type (Integer).
package com.bytedance.sdk.djx.interfaces.listener;

import java.util.Map;

public abstract class e {
    public void a(Map<String, Object> map) {
    }

    public void g(Map<String, Object> map) {
    }
}
