package com.bytedance.awemeopen.servicesapi.thread;

import com.bytedance.bdp.bdpbase.annotation.BdpService;
import com.bytedance.bdp.bdpbase.service.IBdpService;

/** Where the SDK runs its work: the main thread and background pools. */
@BdpService(category = "线程", desc = "线程池服务", title = "线程池服务")
public interface AoThreadService extends IBdpService {
    void runOnMainThread(Runnable runnable);

    void executeOnIo(Runnable runnable);

    void executeOnLogic(Runnable runnable);

    void removeMainThreadCallback(Runnable runnable);

    void runOnMainThreadDelayed(Runnable runnable, long delay);
}
