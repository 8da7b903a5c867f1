// Stand-in for the drama SDK's (com.bytedance.sdk.djx) ReportCallback: result of a settings report.
package com.bytedance.sdk.djx;

public interface ReportCallback {
    void onResult(boolean success, int code, String msg);
}
