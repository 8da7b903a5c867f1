// Stand-in for the app-log settings model (com.ss.android.article.base.app.LogV1V3Model): how events
// are sent in the v1 and v3 formats (setting tt_log_v3_double_send_enabled).
package com.ss.android.article.base.app;

import com.google.gson.annotations.SerializedName;

public class LogV1V3Model {
    @SerializedName("is_send_event_v3")
    public boolean isSendEventV3;
    @SerializedName("is_only_send_event_v3")
    public boolean isOnlySendEventV3;
    @SerializedName("is_params_url_decode")
    public boolean isParamsURLDecode;
    @SerializedName("is_async_send_v1")
    public boolean isAsyncSendV1;
}
