// Stand-in for the TTLynx SDK (com.bytedance.sdk.ttlynx.api.model.TemplateRequest): a template asked for by channel
// and template key, with its fallback URL, the fetch ways still to try, and the reason trail of its fallbacks.
package com.bytedance.sdk.ttlynx.api.model;

import com.bytedance.sdk.ttlynx.api.template.TemplateOption;

import java.util.LinkedList;
import java.util.Queue;

public class TemplateRequest extends TemplateOption {
    private final String channel;
    private final String templateKey;
    private String url = "";
    private String fallbackReason = "";
    private String prefix = "";
    private String localPath = "";
    private boolean needWaitInit;
    private boolean needWaitActivate;
    private boolean asyncLoad;
    private final Queue<String> fetchWays = new LinkedList<>();

    public TemplateRequest(String channel, String templateKey) {
        this.channel = channel == null ? "" : channel;
        this.templateKey = templateKey == null ? "" : templateKey;
    }

    public TemplateRequest withUrl(String url) {
        this.url = url == null ? "" : url;
        return this;
    }

    public TemplateRequest withWaitActivate(boolean wait) {
        this.needWaitActivate = wait;
        return this;
    }

    public String getChannel() {
        return channel;
    }

    public String channel() {
        return channel;
    }

    public String getTemplateKey() {
        return templateKey;
    }

    /** The template's name inside its channel: its key. */
    public String getTemplateName() {
        return templateKey;
    }

    public String bundle() {
        return templateKey;
    }

    public String getUrl() {
        return url;
    }

    public String getFallbackReason() {
        return fallbackReason;
    }

    public void setFallbackReason(String reason) {
        this.fallbackReason = reason == null ? "" : reason;
    }

    public String getPrefix() {
        return prefix;
    }

    public void setPrefix(String prefix) {
        this.prefix = prefix == null ? "" : prefix;
    }

    public String getLocalPath() {
        return localPath;
    }

    public void setLocalPath(String localPath) {
        this.localPath = localPath == null ? "" : localPath;
    }

    public boolean getNeedWaitInit() {
        return needWaitInit;
    }

    public void setNeedWaitInit(boolean needWaitInit) {
        this.needWaitInit = needWaitInit;
    }

    public boolean getNeedWaitActivate() {
        return needWaitActivate;
    }

    public void setNeedWaitActivate(boolean needWaitActivate) {
        this.needWaitActivate = needWaitActivate;
    }

    public boolean getAsyncLoad() {
        return asyncLoad;
    }

    public void setAsyncLoad(boolean asyncLoad) {
        this.asyncLoad = asyncLoad;
    }

    /** The fetch ways ("online", "local") still to try, in order. */
    public Queue<String> getFetchWays() {
        return fetchWays;
    }

    public Queue<String> fetchWays() {
        return fetchWays;
    }

    public void addFetchWay(String way) {
        if (way != null && !fetchWays.contains(way.trim())) {
            fetchWays.add(way.trim());
        }
    }
}
