/*
 * Holds the settings for one ad slot request, built fluently: create() returns a fresh instance
 * and each setter returns the same object so calls can be chained. equals and hashCode both use
 * only placement, width and height. Because they share those fields, equal instances always hash
 * alike, whatever their title, count, source, channel or extras.
 */
package com.bytedance.sdk.djx.core.business.adslot;

import com.bytedance.hotfix.PatchProxy;
import com.bytedance.hotfix.PatchProxyResult;
import com.bytedance.hotfix.base.ChangeQuickRedirect;

import java.util.Map;

public class AdSlotParams {

    public static ChangeQuickRedirect changeQuickRedirect;

    /**
     * The constructor is private, so instances come only from create().
     */
    private AdSlotParams() {
    }

    public static AdSlotParams create() {
        // The call is static, so the proxy gets a null receiver, and a patched result replaces the
        // new instance.
        PatchProxyResult result = PatchProxy.proxy(new Object[0], null, changeQuickRedirect, true, 426);
        if (result.isSupported) {
            return (AdSlotParams) result.result;
        }
        return new AdSlotParams();
    }

    private String placement;
    private String title;
    private String note = "";
    private int count;
    private Map<String, Object> extras;
    private String source;
    private String channel;
    private int width;
    private int height;
    private int mode = 1;

    public String getPlacement() {
        return placement;
    }

    public String getTitle() {
        return title;
    }

    public int getCount() {
        return count;
    }

    public String getSource() {
        return source;
    }

    public String getChannel() {
        return channel;
    }

    public Map<String, Object> getExtras() {
        return extras;
    }

    public AdSlotParams setPlacement(String placement) {
        this.placement = placement;
        return this;
    }

    public AdSlotParams setTitle(String title) {
        this.title = title;
        return this;
    }

    public AdSlotParams setNote(String note) {
        this.note = note;
        return this;
    }

    public AdSlotParams setCount(int count) {
        this.count = count;
        return this;
    }

    /**
     * Only the reference is stored, so later changes the caller makes to the map show through
     * getExtras().
     */
    public AdSlotParams setExtras(Map<String, Object> extras) {
        this.extras = extras;
        return this;
    }

    public AdSlotParams setSource(String source) {
        this.source = source;
        return this;
    }

    public AdSlotParams setChannel(String channel) {
        this.channel = channel;
        return this;
    }

    @Override
    public boolean equals(Object other) {
        PatchProxyResult result = PatchProxy.proxy(new Object[]{other}, this, changeQuickRedirect, false, 424);
        if (result.isSupported) {
            return (Boolean) result.result;
        }
        if (this == other) {
            return true;
        }
        if (!(other instanceof AdSlotParams)) {
            return false;
        }
        AdSlotParams that = (AdSlotParams) other;
        // Equality looks only at width, height and placement. A null placement equals only another
        // null placement. Width and height have no setters here, so they
        // stay 0.
        return this.width == that.width && this.height == that.height
                && (this.placement == null ? that.placement == null : this.placement.equals(that.placement));
    }

    @Override
    public int hashCode() {
        PatchProxyResult result = PatchProxy.proxy(new Object[0], this, changeQuickRedirect, false, 423);
        if (result.isSupported) {
            return (Integer) result.result;
        }
        // Integers hash to their own value. With placement null and width and height both 0, the
        // fold gives ((1*31)*31)*31 = 29791.
        Object[] values = {placement, width, height};
        int hash = 1;
        // This is the same 31-based fold as Arrays.hashCode. For placement "a" (String hash 97):
        // 1*31+97=128, then 128*31=3968, then 3968*31=123008.
        for (Object e : values) {
            hash = (hash * 31) + (e == null ? 0 : e.hashCode());
        }
        return hash;
    }
}
