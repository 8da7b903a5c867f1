// Stand-in for the TTLynx SDK (com.bytedance.sdk.ttlynx.api.model.resource.BundleTemplateOption): a template bundle
// asked for by URL, with its Gecko channel, bundle path, version, access key, group, and the sources to fall back to.
package com.bytedance.sdk.ttlynx.api.model.resource;

import com.bytedance.sdk.ttlynx.api.template.TemplateOption;

import java.util.ArrayList;
import java.util.List;

public class BundleTemplateOption extends TemplateOption {
    private final String url;
    private String channel = "";
    private String bundle = "";
    private long version;
    private String accessKey = "";
    private String group = "";
    private int type;
    private final List<String> fallbacks = new ArrayList<>();

    public BundleTemplateOption(String url) {
        this.url = url == null ? "" : url;
    }

    public String getSchema() {
        return url;
    }

    public String getTemplateUrl() {
        return url;
    }

    public String templateUrl() {
        return url;
    }

    public String getChannel() { return channel; }
    public void setChannel(String channel) { this.channel = channel == null ? "" : channel; }
    public String getBundle() { return bundle; }
    public void setBundle(String bundle) { this.bundle = bundle == null ? "" : bundle; }
    public long getVersion() { return version; }
    public void setVersion(long version) { this.version = version; }
    public String getAccessKey() { return accessKey; }
    public void setAccessKey(String accessKey) { this.accessKey = accessKey == null ? "" : accessKey; }
    public String getGroup() { return group; }
    public void setGroup(String group) { this.group = group == null ? "" : group; }
    /** 1: the template's own source only; 2: gecko, cdn, then assets; else the listed fallbacks. */
    public int getType() { return type; }
    public void setType(int type) { this.type = type; }

    public List<String> getFallbacks() {
        return fallbacks;
    }

    public BundleTemplateOption addFallback(String source) {
        if (source != null && !fallbacks.contains(source)) {
            fallbacks.add(source);
        }
        return this;
    }
}
