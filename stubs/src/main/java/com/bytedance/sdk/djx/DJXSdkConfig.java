// Stand-in for the drama SDK's (com.bytedance.sdk.djx) DJXSdkConfig: the host's init options (debug flag and
// extra host values), built through a().
package com.bytedance.sdk.djx;

import java.util.Collections;
import java.util.HashMap;
import java.util.Map;

public final class DJXSdkConfig {
    /** Text sizes of the SDK's lists. */
    public enum ArticleDetailListTextStyle {
        FONT_NORMAL, FONT_XL
    }

    private final boolean debug;
    private final Map<String, String> extra;

    private DJXSdkConfig(boolean debug, Map<String, String> extra) {
        this.debug = debug;
        this.extra = Collections.unmodifiableMap(new HashMap<>(extra));
    }

    public static Builder a() {
        return new Builder();
    }

    public boolean isDebug() {
        return debug;
    }

    /** Extra host values (app id, channel, versions...). */
    public Map<String, String> getExtra() {
        return extra;
    }

    public static final class Builder {
        private boolean debug;
        private final Map<String, String> extra = new HashMap<>();

        /** Debug mode. */
        public Builder a(boolean debug) {
            this.debug = debug;
            return this;
        }

        /** Extra host values; null values are left out. */
        public Builder a(Map<String, String> values) {
            if (values != null) {
                for (Map.Entry<String, String> e : values.entrySet()) {
                    if (e.getKey() != null && e.getValue() != null) {
                        extra.put(e.getKey(), e.getValue());
                    }
                }
            }
            return this;
        }

        public DJXSdkConfig a() {
            return new DJXSdkConfig(debug, extra);
        }
    }
}
