// Stand-in for the socialbase network library (com.ss.android.socialbase.basenetwork.ApiCheckMonitorUtils):
// logs API check results and reports them to the host's monitor.
package com.ss.android.socialbase.basenetwork;

import android.util.Log;

import com.ss.android.socialbase.basenetwork.depend.IApiRequest;
import com.ss.android.socialbase.basenetwork.depend.IApiResponse;
import com.ss.android.socialbase.basenetwork.depend.INetworkDepend;

import org.json.JSONException;
import org.json.JSONObject;

public final class ApiCheckMonitorUtils {
    private static final String TAG = "ApiCheck";

    private ApiCheckMonitorUtils() {
    }

    public static void logApiRequestCheckStart(IApiRequest<?> request) {
        Log.d(TAG, "request check start: " + (request == null ? null : request.getPath()));
    }

    public static void logApiRequestCheck(IApiRequest<?> request, boolean success, String message) {
        String path = request == null ? null : request.getPath();
        report("api_request_check", path, success, message);
    }

    public static void logApiResponseCheckStart(IApiResponse<?> response) {
        Log.d(TAG, "response check start: " + (response == null ? null : response.getUrl()));
    }

    public static void logApiResponseCheck(IApiResponse<?> response, boolean success, String message) {
        String url = response == null ? null : response.getUrl();
        report("api_response_check", url, success, message);
    }

    private static void report(String name, String target, boolean success, String message) {
        if (success) {
            Log.d(TAG, name + " passed: " + target);
        } else {
            Log.w(TAG, name + " failed: " + target + ", " + message);
        }
        INetworkDepend depend = HttpService.getInstance().getNetworkDepend();
        if (depend == null) {
            return;
        }
        JSONObject extra = new JSONObject();
        try {
            extra.put("target", target);
            extra.put("message", message);
        } catch (JSONException ignored) {
            // plain strings always fit
        }
        depend.monitorStatus(name, success ? 0 : 1, extra);
    }
}
