// Stand-in for the app-log settings default (com.ss.android.article.base.app.LogV1V3DefaultModel):
// the model used while no tt_log_v3_double_send_enabled value is stored.
package com.ss.android.article.base.app;

public class LogV1V3DefaultModel {
    /** Both formats are sent, v1 synchronously, parameters as given. */
    public LogV1V3Model create_2() {
        LogV1V3Model model = new LogV1V3Model();
        model.isSendEventV3 = true;
        model.isOnlySendEventV3 = false;
        model.isParamsURLDecode = false;
        model.isAsyncSendV1 = false;
        return model;
    }
}
