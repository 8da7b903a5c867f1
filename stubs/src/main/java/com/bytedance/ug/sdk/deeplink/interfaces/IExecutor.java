// Stand-in for the deep-link (zlink) SDK (com.bytedance.ug.sdk.deeplink): the host's executor.
package com.bytedance.ug.sdk.deeplink.interfaces;

public interface IExecutor {
    void execute(Runnable runnable);
}
