// Stand-in for the TTLynx SDK (com.bytedance.sdk.ttlynx.api.model.option.ResourceLoaderOption): a template load by
// URL through the resource loader, with the loader task's options (channel, bundle, loaders) and how to load.
package com.bytedance.sdk.ttlynx.api.model.option;

import com.bytedance.ies.bullet.service.base.resourceloader.config.TaskConfig;
import com.bytedance.sdk.ttlynx.api.template.TemplateOption;

public class ResourceLoaderOption extends TemplateOption {
    private String url;
    private TaskConfig taskConfig;
    private String bid;
    private boolean cacheable;
    private boolean preload;
    private boolean syncLoad;
    private boolean alwaysInUpdate;
    private boolean enabled = true;
    private boolean useMemoryCache = true;

    public ResourceLoaderOption(String url) {
        this.url = url == null ? "" : url;
    }

    public String getUrl() {
        return url;
    }

    public void setUrl(String url) {
        this.url = url == null ? "" : url;
    }

    public String url() {
        return url;
    }

    /** The channel of the loader task; null without a task config. */
    public String getChannel() {
        return taskConfig == null ? null : taskConfig.getChannel();
    }

    /** Whether loaded templates may be answered from the in-memory caches. */
    public boolean getUseMemoryCache() {
        return useMemoryCache;
    }

    public void setUseMemoryCache(boolean useMemoryCache) {
        this.useMemoryCache = useMemoryCache;
    }

    /** The template's URL, also the schema the container reports for this load. */
    public String getTemplateUrl() {
        return url;
    }

    public String getSchema() {
        return url;
    }

    public TaskConfig getTaskConfig() {
        return taskConfig;
    }

    public void setTaskConfig(TaskConfig taskConfig) {
        this.taskConfig = taskConfig;
    }

    /** The bundle (file path in the channel) the task asks for; null without a task config. */
    public String getBundleName() {
        return taskConfig == null ? null : taskConfig.getBundle();
    }

    public String getBid() {
        return bid;
    }

    public void setBid(String bid) {
        this.bid = bid;
    }

    public boolean isCacheable() {
        return cacheable;
    }

    public void setCacheable(boolean cacheable) {
        this.cacheable = cacheable;
    }

    public boolean isPreload() {
        return preload;
    }

    public void setPreload(boolean preload) {
        this.preload = preload;
    }

    public boolean isSyncLoad() {
        return syncLoad;
    }

    public void setSyncLoad(boolean syncLoad) {
        this.syncLoad = syncLoad;
    }

    public boolean getAlwaysInUpdate() {
        return alwaysInUpdate;
    }

    public void setAlwaysInUpdate(boolean alwaysInUpdate) {
        this.alwaysInUpdate = alwaysInUpdate;
    }

    public boolean isEnabled() {
        return enabled;
    }

    public void setEnabled(boolean enabled) {
        this.enabled = enabled;
    }
}
