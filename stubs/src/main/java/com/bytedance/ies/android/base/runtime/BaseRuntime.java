// Stand-in for the rifle base runtime SDK (com.bytedance.ies.android.base.runtime.BaseRuntime): holds the host's depends that the container reads.
package com.bytedance.ies.android.base.runtime;

import com.bytedance.ies.android.base.runtime.depend.IALogDepend;
import com.bytedance.ies.android.base.runtime.depend.IAppLogDepend;
import com.bytedance.ies.android.base.runtime.depend.IHostContextDepend;
import com.bytedance.ies.android.base.runtime.depend.IHostStyleUIDepend;
import com.bytedance.ies.android.base.runtime.depend.IMonitorDepend;
import com.bytedance.ies.android.base.runtime.depend.INetworkDepend;
import com.bytedance.ies.android.base.runtime.depend.IPermissionDepend;
import com.bytedance.ies.android.base.runtime.depend.IThreadPoolExecutorDepend;
import com.bytedance.ies.android.base.runtime.depend.IUserDepend;

public final class BaseRuntime {
    public static volatile IHostContextDepend hostContextDepend;
    public static volatile IAppLogDepend appLogDepend;
    public static volatile IMonitorDepend monitorDepend;
    public static volatile INetworkDepend networkDepend;
    public static volatile IPermissionDepend permissionDepend;
    public static volatile IUserDepend userDepend;
    public static volatile IHostStyleUIDepend hostStyleUIDepend;
    public static volatile IThreadPoolExecutorDepend threadPoolExecutorDepend;
    /** The host's file log (ALog); null until the host sets it. */
    public static volatile IALogDepend aLogDepend;

    private BaseRuntime() {
    }

    public static IHostContextDepend getHostContextDepend() { return hostContextDepend; }
    public static IAppLogDepend getAppLogDepend() { return appLogDepend; }
    public static IMonitorDepend getMonitorDepend() { return monitorDepend; }
    public static INetworkDepend getNetworkDepend() { return networkDepend; }
    public static IPermissionDepend getPermissionDepend() { return permissionDepend; }
    public static IUserDepend getUserDepend() { return userDepend; }
    public static IHostStyleUIDepend getHostStyleUIDepend() { return hostStyleUIDepend; }
    public static IThreadPoolExecutorDepend getThreadPoolExecutorDepend() { return threadPoolExecutorDepend; }
    public static IALogDepend getALogDepend() { return aLogDepend; }

    public static Builder newBuilder() {
        return new Builder();
    }

    /** Collects depends; inject() publishes the ones that were set, keeping earlier ones otherwise. */
    public static final class Builder {
        private IHostContextDepend hostContext;
        private IAppLogDepend appLog;
        private IMonitorDepend monitor;
        private INetworkDepend network;
        private IPermissionDepend permission;
        private IUserDepend user;
        private IHostStyleUIDepend hostStyleUI;
        private IThreadPoolExecutorDepend threadPool;

        public Builder setHostContextDepend(IHostContextDepend d) { hostContext = d; return this; }
        public Builder setAppLogDepend(IAppLogDepend d) { appLog = d; return this; }
        public Builder setMonitorDepend(IMonitorDepend d) { monitor = d; return this; }
        public Builder setNetworkDepend(INetworkDepend d) { network = d; return this; }
        public Builder setPermissionDepend(IPermissionDepend d) { permission = d; return this; }
        public Builder setUserDepend(IUserDepend d) { user = d; return this; }
        public Builder setHostStyleUIDepend(IHostStyleUIDepend d) { hostStyleUI = d; return this; }
        public Builder setThreadPoolExecutorDepend(IThreadPoolExecutorDepend d) { threadPool = d; return this; }

        public void inject() {
            if (hostContext != null) hostContextDepend = hostContext;
            if (appLog != null) appLogDepend = appLog;
            if (monitor != null) monitorDepend = monitor;
            if (network != null) networkDepend = network;
            if (permission != null) permissionDepend = permission;
            if (user != null) userDepend = user;
            if (hostStyleUI != null) hostStyleUIDepend = hostStyleUI;
            if (threadPool != null) threadPoolExecutorDepend = threadPool;
        }
    }
}
