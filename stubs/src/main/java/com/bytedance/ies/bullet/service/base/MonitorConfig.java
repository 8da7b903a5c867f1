// Stand-in for the Bullet hybrid-container SDK (com.bytedance.ies.bullet): the monitor settings of a container (business tag, app key, monitor id).
package com.bytedance.ies.bullet.service.base;

public class MonitorConfig {
    private final String bizTag;
    private final String appKey;
    private final String monitorId;
    private final boolean enabled;

    MonitorConfig(Builder builder) {
        this.bizTag = builder.bizTag;
        this.appKey = builder.appKey;
        this.monitorId = builder.monitorId;
        this.enabled = builder.enabled;
    }

    public String getBizTag() {
        return bizTag;
    }

    public String getAppKey() {
        return appKey;
    }

    public String getMonitorId() {
        return monitorId;
    }

    public boolean isEnabled() {
        return enabled;
    }

    /** Same as new Builder(). */
    public static Builder a() {
        return new Builder();
    }

    public static class Builder {
        String bizTag = "";
        String appKey = "";
        String monitorId = "";
        boolean enabled = true;

        public Builder bizTag(String tag) {
            this.bizTag = tag == null ? "" : tag;
            return this;
        }

        public Builder appKey(String key) {
            this.appKey = key == null ? "" : key;
            return this;
        }

        public Builder monitorId(String id) {
            this.monitorId = id == null ? "" : id;
            return this;
        }

        /** bizTag. */
        public Builder a(String tag) {
            return bizTag(tag);
        }

        /** Whether monitoring is on. */
        public Builder a(boolean enabled) {
            this.enabled = enabled;
            return this;
        }

        /** The bid the monitor reports under (the business tag). */
        public Builder b(String bid) {
            return bizTag(bid);
        }

        /** The virtual app id of the monitor (its app key). */
        public Builder c(String virtualAid) {
            return appKey(virtualAid);
        }

        public MonitorConfig build() {
            return new MonitorConfig(this);
        }

        /** build(). */
        public MonitorConfig a() {
            return build();
        }
    }
}
