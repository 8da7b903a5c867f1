// Stand-in for the BDAudit (privacy-API audit) SDK's thread-pool provider (obfuscated name kept):
// a() IO pool, b() CPU pool, c() scheduled pool.
package com.bytedance.bdauditsdkbase;

import java.util.concurrent.ScheduledExecutorService;
import java.util.concurrent.ThreadPoolExecutor;

public abstract class d {
    public abstract ThreadPoolExecutor a();

    public abstract ThreadPoolExecutor b();

    public abstract ScheduledExecutorService c();
}
