// Stand-in for the game-center SDK's configuration (obfuscated names kept): the host description,
// the host callback and the game center settings, built with a_2().
package com.bytedance.gamecenter.b;

import org.json.JSONObject;

public class a {
    public final com.bytedance.bytewebview.d.a dependInfo;
    public final com.bytedance.gamecenter.a.b callback;
    public final JSONObject settings;

    private a(Builder builder) {
        dependInfo = builder.dependInfo;
        callback = builder.callback;
        settings = builder.settings != null ? builder.settings : new JSONObject();
    }

    public static Builder a_2() {
        return new Builder();
    }

    public static final class Builder {
        private com.bytedance.bytewebview.d.a dependInfo;
        private com.bytedance.gamecenter.a.b callback;
        private JSONObject settings;

        public Builder a(com.bytedance.bytewebview.d.a value) {
            dependInfo = value;
            return this;
        }

        public Builder a(com.bytedance.gamecenter.a.b value) {
            callback = value;
            return this;
        }

        public Builder a(JSONObject value) {
            settings = value;
            return this;
        }

        public a a() {
            return new a(this);
        }
    }
}
