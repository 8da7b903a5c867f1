package com.evsaria.android.base.test.autoplay;

import com.evsaria.android.social.base.settings.SettingService;

import org.json.JSONObject;

/**
 * The auto-play test switch for trying feed auto-play values on a device: while on (local setting
 * "auto_play_test_enable"), the cover area, play/stop ratios and scroll-direction use come from the
 * test config (local setting "auto_play_test_config", a JSON object) instead of the server settings.
 */
public final class AutoPlayTestHelper {
    private AutoPlayTestHelper() {
    }

    public static boolean isTestEnabled() {
        return SettingService.getInstance().getValue("auto_play_test_enable", false);
    }

    public static TestConfig getTestConfig() {
        return new TestConfig(SettingService.getInstance().getValue("auto_play_test_config", new JSONObject()));
    }

    /** The test values; a value the JSON lacks is the server settings' default. */
    public static final class TestConfig {
        private final JSONObject json;

        TestConfig(JSONObject json) {
            this.json = json;
        }

        public int getCoverAreaBegin() {
            return json.optInt("cover_area_begin", 0);
        }

        public int getCoverAreaEnd() {
            return json.optInt("cover_area_end", 80);
        }

        public int getPlayRatio() {
            return json.optInt("play_ratio", 65);
        }

        public int getStopRatio() {
            return json.optInt("stop_ratio", 35);
        }

        public boolean useScrollDirection() {
            return json.optBoolean("scroll_direction", false);
        }
    }
}
