// Stand-in for the user-growth device-info SDK (com.bytedance.usergrowth, obfuscated names kept): the host's event sink (events, errors).
package com.bytedance.usergrowth.data.common.intf;

import org.json.JSONObject;

public interface e {
    void a(String name, JSONObject params);

    void a(int code, String message);
}
