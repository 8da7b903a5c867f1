// Stand-in for the TLog library (com.bytedance.tlog.interceptor): the default step, which leaves the
// writing to ALog and only counts what went through.
package com.bytedance.tlog.interceptor;

import java.util.concurrent.atomic.AtomicLong;

public final class DefaultLogInterceptor implements LogInterceptor {
    public static final DefaultLogInterceptor INSTANCE = new DefaultLogInterceptor();
    private final AtomicLong count = new AtomicLong();

    private DefaultLogInterceptor() {
    }

    @Override
    public boolean isEnabled() {
        return true;
    }

    @Override
    public void intercept(int priority, String tag, String format, Object args) {
        count.incrementAndGet();
    }

    public long getCount() {
        return count.get();
    }
}
