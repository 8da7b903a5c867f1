// Stand-in for the ad download SDK's constants (com.ss.android.downloadad.api.constant.AdBaseConstants).
package com.ss.android.downloadad.api.constant;

import java.util.Collections;
import java.util.List;

public final class AdBaseConstants {
    private AdBaseConstants() {
    }

    /** The monitor's config and report addresses: none here, there is no monitoring server. */
    public static final class SlardarMonitorUrls {
        public static final List<String> SLARDAR_DEFAULT_CONFIG_URLS = Collections.emptyList();
        public static final List<String> SLARDAR_DEFAULT_REPORT_URLS = Collections.emptyList();

        private SlardarMonitorUrls() {
        }
    }
}
