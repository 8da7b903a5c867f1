// Stand-in for the device-register SDK's (bdinstall) logger interface, obfuscated name "af" as callers import it.
package com.bytedance.bdinstall;

public interface af {
    void v(String msg, Throwable t);

    void d(String msg, Throwable t);

    void i(String msg, Throwable t);

    void w(String msg, Throwable t);

    void e(String msg, Throwable t);
}
