// Stand-in for the TTLynx SDK (com.bytedance.sdk.ttlynx.api.model.TemplateFailInfo): why a template failed to load
// (error code and the fallback reason trail).
package com.bytedance.sdk.ttlynx.api.model;

public class TemplateFailInfo {
    private final int errorCode;
    private final String fallbackReason;

    public TemplateFailInfo(int errorCode, String fallbackReason) {
        this.errorCode = errorCode;
        this.fallbackReason = fallbackReason == null ? "" : fallbackReason;
    }

    public int getErrorCode() {
        return errorCode;
    }

    public String getFallbackReason() {
        return fallbackReason;
    }

    public String getErrorMessage() {
        return "errorCode:" + errorCode + ", fallbackReason:" + fallbackReason;
    }
}
