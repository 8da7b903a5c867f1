// Stand-in for the ByteDance thread framework (com.bytedance.frameworks.core.thread.AsyncTask): a background job;
// c(params) runs a(params) on a worker thread and hands its result to a(result) on the main thread.
package com.bytedance.frameworks.core.thread;

import android.os.Handler;
import android.os.Looper;

public abstract class AsyncTask<Params, Progress, Result> {
    protected abstract Result a(Params... params);

    protected void a(Result result) {
    }

    @SafeVarargs
    public final void c(final Params... params) {
        final Handler main = new Handler(Looper.getMainLooper());
        a.a().b(() -> {
            final Result result = a(params);
            main.post(() -> a(result));
        });
    }
}
