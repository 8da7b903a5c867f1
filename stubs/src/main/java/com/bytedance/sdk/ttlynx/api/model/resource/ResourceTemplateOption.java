// Stand-in for the TTLynx SDK (com.bytedance.sdk.ttlynx.api.model.resource.ResourceTemplateOption): a template asked of
// the host's resource service by URL, loaded synchronously or not.
package com.bytedance.sdk.ttlynx.api.model.resource;

import com.bytedance.sdk.ttlynx.api.template.TemplateOption;

public class ResourceTemplateOption extends TemplateOption {
    private final String url;
    private boolean asyncLoad;

    public ResourceTemplateOption(String url) {
        this.url = url == null ? "" : url;
    }

    public String getUrl() { return url; }
    public boolean getAsyncLoad() { return asyncLoad; }
    public void setAsyncLoad(boolean asyncLoad) { this.asyncLoad = asyncLoad; }
}
