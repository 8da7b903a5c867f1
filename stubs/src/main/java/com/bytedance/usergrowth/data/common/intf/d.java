// Stand-in for the user-growth device-info SDK (com.bytedance.usergrowth, obfuscated names kept): whether the app is in the foreground.
package com.bytedance.usergrowth.data.common.intf;

public interface d {
    boolean a();
}
