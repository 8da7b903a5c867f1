// Stand-in for the app-log settings converter (com.ss.android.article.base.app.LogV1V3TypeConverter):
// the stored tt_log_v3_double_send_enabled string to a LogV1V3Model.
package com.ss.android.article.base.app;

import com.google.gson.Gson;
import com.google.gson.JsonParseException;

public class LogV1V3TypeConverter {
    private static final Gson GSON = new Gson();

    /** Null for a missing or unreadable value, so the caller falls back to the default model. */
    public LogV1V3Model to_2(String data) {
        if (data == null || data.isEmpty()) {
            return null;
        }
        try {
            return GSON.fromJson(data, LogV1V3Model.class);
        } catch (JsonParseException e) {
            return null;
        }
    }
}
