// Stand-in for the hybrid monitor SDK (com.bytedance.android.monitorV2): the monitor of web and Lynx pages. No report is sent
// from here; it keeps the app context and the configuration it was given.
package com.bytedance.android.monitorV2;

import android.app.Application;
import android.content.Context;

import com.bytedance.android.monitorV2.hybridSetting.entity.HybridSettingInitConfig;

public final class HybridMultiMonitor {
    private static final HybridMultiMonitor INSTANCE = new HybridMultiMonitor();

    private volatile Application application;
    private volatile HybridSettingInitConfig config;

    private HybridMultiMonitor() {
    }

    public static HybridMultiMonitor getInstance() {
        return INSTANCE;
    }

    public void init(Context context) {
        if (context != null) {
            Context app = context.getApplicationContext();
            this.application = app instanceof Application ? (Application) app : null;
        }
    }

    public Application getApplication() {
        return application;
    }

    public void setConfig(HybridSettingInitConfig config) {
        this.config = config;
    }

    public HybridSettingInitConfig getHybridSettingInitConfig() {
        return config;
    }

    public boolean isInitialized() {
        return application != null && config != null;
    }

    private final com.bytedance.android.monitorV2.hybridSetting.HybridSettingManager hybridSettingManager =
            new com.bytedance.android.monitorV2.hybridSetting.HybridSettingManager();

    /** The monitor's switches (blank detection of Lynx views ...). */
    public com.bytedance.android.monitorV2.hybridSetting.HybridSettingManager getHybridSettingManager() {
        return hybridSettingManager;
    }
}
