// Stand-in for the user-growth device-info SDK (com.bytedance.usergrowth, obfuscated names kept): the host's optional
// location depend; the app gives an empty one (no member is required).
package com.bytedance.usergrowth.data.common.intf;

public interface f {
}
