// Stand-in for the user-growth device-info SDK (com.bytedance.usergrowth, obfuscated names kept): the host's executor.
package com.bytedance.usergrowth.data.common.intf;

public interface c {
    void execute(Runnable runnable);
}
