// Stand-in for the quality-statistics SDK (com.tt.android.qualitystat): its configuration, read from
// the settings JSON ("enable", "sample_rate").
package com.tt.android.qualitystat.config;

import org.json.JSONObject;

public final class StatConfig {
    public final boolean enable;
    public final double sampleRate;

    private StatConfig(boolean enable, double sampleRate) {
        this.enable = enable;
        this.sampleRate = sampleRate;
    }

    public static final class Builder {
        private boolean enable = true;
        private double sampleRate = 1.0;

        public Builder fromJson(JSONObject json) {
            if (json != null) {
                enable = json.optInt("enable", enable ? 1 : 0) != 0 || json.optBoolean("enable", false);
                sampleRate = json.optDouble("sample_rate", sampleRate);
            }
            return this;
        }

        public StatConfig build() {
            return new StatConfig(enable, sampleRate);
        }
    }
}
