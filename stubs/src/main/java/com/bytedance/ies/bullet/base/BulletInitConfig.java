// Stand-in for the Bullet hybrid-container SDK (com.bytedance.ies.bullet): everything BulletSdk.init binds under one bid
// (services, page, schema, Lynx and resource loader settings, monitor).
package com.bytedance.ies.bullet.base;

import android.app.Application;

import com.bytedance.ies.bullet.core.common.DebugInfo;
import com.bytedance.ies.bullet.service.base.IPageConfig;
import com.bytedance.ies.bullet.service.base.IReporter;
import com.bytedance.ies.bullet.service.base.MonitorConfig;
import com.bytedance.ies.bullet.service.base.lynx.ILynxConfig;
import com.bytedance.ies.bullet.service.base.resourceloader.config.ResourceLoaderConfig;
import com.bytedance.ies.bullet.service.sdk.GlobalSchemaConfig;

import java.util.LinkedHashMap;
import java.util.Map;

public class BulletInitConfig {
    private final Application application;
    private final String bid;
    private boolean debuggable;
    private DebugInfo debugInfo = new DebugInfo();
    private ILynxConfig lynxConfig;
    private IPageConfig pageConfig;
    private GlobalSchemaConfig schemaConfig;
    private ResourceLoaderConfig resourceLoaderConfig;
    private IReporter reporter;
    private MonitorConfig monitorConfig;
    private final Map<Class<?>, Object> services = new LinkedHashMap<>();

    public BulletInitConfig(Application application, String bid) {
        this.application = application;
        this.bid = bid;
    }

    public Application getApplication() {
        return application;
    }

    public String getBid() {
        return bid;
    }

    public boolean getDebuggable() {
        return debuggable;
    }

    public void setDebuggable(boolean debuggable) {
        this.debuggable = debuggable;
    }

    public DebugInfo getDebugInfo() {
        return debugInfo;
    }

    public void setDebugInfo(DebugInfo debugInfo) {
        this.debugInfo = debugInfo;
    }

    public ILynxConfig getLynxConfig() {
        return lynxConfig;
    }

    public void setLynxConfig(ILynxConfig lynxConfig) {
        this.lynxConfig = lynxConfig;
    }

    public IPageConfig getPageConfig() {
        return pageConfig;
    }

    public void setPageConfig(IPageConfig pageConfig) {
        this.pageConfig = pageConfig;
    }

    public GlobalSchemaConfig getSchemaConfig() {
        return schemaConfig;
    }

    public void setSchemaConfig(GlobalSchemaConfig schemaConfig) {
        this.schemaConfig = schemaConfig;
    }

    public ResourceLoaderConfig getResourceLoaderConfig() {
        return resourceLoaderConfig;
    }

    public void setResourceLoaderConfig(ResourceLoaderConfig config) {
        this.resourceLoaderConfig = config;
    }

    public IReporter getReporter() {
        return reporter;
    }

    public MonitorConfig getMonitorConfig() {
        return monitorConfig;
    }

    public void setMonitor(IReporter reporter, MonitorConfig monitorConfig) {
        this.reporter = reporter;
        this.monitorConfig = monitorConfig;
    }

    /** A null implementation is skipped. */
    public void registerService(Class<?> clazz, Object impl) {
        if (impl != null) {
            services.put(clazz, impl);
        }
    }

    public Map<Class<?>, Object> getServices() {
        return services;
    }
}
