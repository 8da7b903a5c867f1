// Stand-in for the WebX SDK (com.bytedance.webx): its log sink (v, d, i, w, e, and e with a throwable), obfuscated name.
package com.bytedance.webx.base.logger;

public interface a {
    void a(String tag, String msg);

    void b(String tag, String msg);

    void c(String tag, String msg);

    void d(String tag, String msg);

    void e(String tag, String msg);

    void a(String tag, String msg, Throwable e);
}
