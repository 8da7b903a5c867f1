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

    private final java.util.LinkedList<String> sources = new java.util.LinkedList<>();
    private String rootDir = "";
    private String cacheDir = "";
    private boolean useChannelPath;
    private VersionProvider versionProvider = new VersionProvider() {
    };

    /**
     * The Gecko version of a channel: the highest numbered dir under root/accessKey/channel; verify checks that
     * the dir a resource is read from is there.
     */
    public interface VersionProvider {
        default long resolveVersion(java.io.File rootDir, String accessKey, String channel) {
            java.io.File[] dirs = new java.io.File(new java.io.File(rootDir, accessKey), channel).listFiles();
            long best = 0;
            if (dirs != null) {
                for (java.io.File d : dirs) {
                    try {
                        best = Math.max(best, Long.parseLong(d.getName()));
                    } catch (NumberFormatException ignored) {
                        // not a version dir
                    }
                }
            }
            return best;
        }

        default boolean verify(String rootDir, String channel, String accessKey, boolean useChannelPath) {
            if (!useChannelPath) {
                return true;
            }
            java.io.File root = new java.io.File(rootDir);
            long version = resolveVersion(root, accessKey, channel);
            return new java.io.File(new java.io.File(new java.io.File(root, accessKey), channel), String.valueOf(version)).isDirectory();
        }
    }

    public String getUrl() {
        return url;
    }

    /** The sources still to try, in order ("gecko", "cdn", "assets"); a load takes them off as it goes. */
    public java.util.Queue<String> getSources() {
        return sources;
    }

    public BundleTemplateOption addSource(String source) {
        if (source != null) {
            sources.add(source);
        }
        return this;
    }

    public String getRootDir() { return rootDir; }
    public void setRootDir(String rootDir) { this.rootDir = rootDir == null ? "" : rootDir; }
    public String getCacheDir() { return cacheDir; }
    public void setCacheDir(String cacheDir) { this.cacheDir = cacheDir == null ? "" : cacheDir; }
    public boolean getUseChannelPath() { return useChannelPath; }
    public void setUseChannelPath(boolean useChannelPath) { this.useChannelPath = useChannelPath; }
    public VersionProvider getVersionProvider() { return versionProvider; }
    public void setVersionProvider(VersionProvider provider) { if (provider != null) this.versionProvider = provider; }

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
