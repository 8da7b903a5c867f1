// Stand-in for the app framework's (com.bytedance.article.common.settings) image settings: the image pipeline's
// switches, read from the app's settings (group bds_lite_settings).
package com.bytedance.article.common.settings;

import com.evsaria.android.constants.SettingKeyValues;
import com.evsaria.android.social.base.settings.SettingService;

public class ImageSettings {
    /** Trims the registered memory caches when the system asks (setting tt_fresco_enable_memory_trim). */
    public static final String KEY_ENABLE_MEMORY_TRIM = "tt_fresco_enable_memory_trim";

    public TTFrescoConfig getTTFrescoConfig() {
        TTFrescoConfig config = new TTFrescoConfig();
        Object value = SettingService.getInstance().getValue(KEY_ENABLE_MEMORY_TRIM, Boolean.FALSE, SettingKeyValues.KEY_BDS_SETTINGS);
        config.enableMemoryTrim = value instanceof Boolean ? (Boolean) value
                : value instanceof Number && ((Number) value).intValue() != 0;
        return config;
    }

    public static class TTFrescoConfig {
        public boolean enableMemoryTrim;
    }
}
