// Stand-in for the rifle base runtime SDK (depend.IThreadPoolExecutorDepend): the host's thread pools for the container's background work.
package com.bytedance.ies.android.base.runtime.depend;

import java.util.concurrent.Executor;

public interface IThreadPoolExecutorDepend {
    Executor getNormalThreadExecutor();

    Executor getIoThreadExecutor();
}
