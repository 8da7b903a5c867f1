// Stand-in for the Bullet hybrid-container SDK (com.bytedance.ies.bullet): the builder of one kit's settings (obfuscated name):
// context k(), bid l(), and a(...) setters for each part; a_2.a(builder) binds it.
package com.bytedance.ies.bullet.base;

import android.content.Context;

import com.bytedance.ies.bullet.core.common.DebugInfo;
import com.bytedance.ies.bullet.service.base.IPageConfig;
import com.bytedance.ies.bullet.service.base.MonitorConfig;
import com.bytedance.ies.bullet.service.base.api.IBulletService;
import com.bytedance.ies.bullet.service.base.f;
import com.bytedance.ies.bullet.service.base.resourceloader.config.ResourceLoaderConfig;
import com.bytedance.ies.bullet.service.sdk.GlobalSchemaConfig;

import java.util.LinkedHashMap;
import java.util.Map;

public class d {
    private final Context context;
    private final String bid;
    private boolean debug;
    private DebugInfo debugInfo = new DebugInfo();
    private GlobalSchemaConfig schemaConfig;
    private ResourceLoaderConfig loaderConfig;
    private IPageConfig pageConfig;
    private com.bytedance.ies.bullet.service.router.b router;
    private f kitDelegate;
    private MonitorConfig monitorConfig;
    private com.bytedance.ies.bullet.service.base.a.d settingsConfig;
    private final Map<Class<?>, Object> services = new LinkedHashMap<>();

    public d(Context context, String bid) {
        this.context = context;
        this.bid = bid;
    }

    /** The context. */
    public Context k() {
        return context;
    }

    /** The bid. */
    public String l() {
        return bid;
    }

    public d a(boolean debug) {
        this.debug = debug;
        return this;
    }

    public boolean isDebug() {
        return debug;
    }

    public d a(DebugInfo debugInfo) {
        this.debugInfo = debugInfo;
        return this;
    }

    public DebugInfo getDebugInfo() {
        return debugInfo;
    }

    public d a(GlobalSchemaConfig schemaConfig) {
        this.schemaConfig = schemaConfig;
        return this;
    }

    public GlobalSchemaConfig getSchemaConfig() {
        return schemaConfig;
    }

    public d a(ResourceLoaderConfig loaderConfig) {
        this.loaderConfig = loaderConfig;
        return this;
    }

    public ResourceLoaderConfig getLoaderConfig() {
        return loaderConfig;
    }

    public d a(IPageConfig pageConfig) {
        this.pageConfig = pageConfig;
        return this;
    }

    public IPageConfig getPageConfig() {
        return pageConfig;
    }

    public d a(com.bytedance.ies.bullet.service.router.b router) {
        this.router = router;
        return this;
    }

    public d a(f kitDelegate) {
        this.kitDelegate = kitDelegate;
        return this;
    }

    public f getKitDelegate() {
        return kitDelegate;
    }

    public d a(MonitorConfig monitorConfig) {
        this.monitorConfig = monitorConfig;
        return this;
    }

    public MonitorConfig getMonitorConfig() {
        return monitorConfig;
    }

    public d a(com.bytedance.ies.bullet.service.base.a.d settingsConfig) {
        this.settingsConfig = settingsConfig;
        return this;
    }

    public com.bytedance.ies.bullet.service.base.a.d getSettingsConfig() {
        return settingsConfig;
    }

    /** Registers a service under its class. */
    public d a(Class<?> clazz, IBulletService service) {
        if (service != null) {
            services.put(clazz, service);
        }
        return this;
    }

    public Map<Class<?>, Object> getServices() {
        return services;
    }

    public com.bytedance.ies.bullet.service.router.b getRouter() {
        return router;
    }
}
