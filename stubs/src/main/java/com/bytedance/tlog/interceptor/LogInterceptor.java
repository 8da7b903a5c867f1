// Stand-in for the TLog library (com.bytedance.tlog.interceptor): a step that sees each log call.
package com.bytedance.tlog.interceptor;

public interface LogInterceptor {
    boolean isEnabled();

    void intercept(int priority, String tag, String format, Object args);
}
