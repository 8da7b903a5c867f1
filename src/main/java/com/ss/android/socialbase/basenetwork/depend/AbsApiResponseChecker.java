/*
 * Base class for checkers that validate an API response. doCheck first requires the configured
 * headers to be present and non-empty. It then parses the body as JSON and requires the configured
 * keys to be present and non-null, and finally runs the subclass's doCustomCheck. A header problem
 * or a missing or non-String body stops the check at once, but all bad body keys are gathered into
 * one message before it fails. getFailedMsg explains an absent header map or empty body using the
 * response's success flag, failure reason or status code, and each result is logged through
 * ApiCheckMonitorUtils after a start log.
 */
package com.ss.android.socialbase.basenetwork.depend;

import android.text.TextUtils;
import android.util.Pair;

import com.bytedance.hotfix.PatchProxy;
import com.bytedance.hotfix.PatchProxyResult;
import com.bytedance.hotfix.base.ChangeQuickRedirect;
import com.ss.android.socialbase.basenetwork.ApiCheckMonitorUtils;
import com.ss.android.socialbase.basenetwork.constants.ApiCheckerType;

import java.util.List;
import java.util.Map;

import org.json.JSONObject;

public abstract class AbsApiResponseChecker<T> implements IApiChecker<IApiResponse<T>> {

    public static ChangeQuickRedirect changeQuickRedirect;

    /**
     * @return 获取api尝试监测时必须含有的body字段，body字段只支持json格式的String
     */
    public List<String> getNonNullBodyNames() {
        // Null or an empty list skips the body check, so a non-String or empty body is then
        // accepted.
        return null;
    }

    /**
     * @return api尝试监测时必须含有的header字段
     */
    public List<String> getNonNullHeaderNames() {
        return null;
    }

    /**
     * api 校验自定义检测
     * @param apiResponse apiResponse数据
     * @return Pair二元组。 first 是否成功检测，second检测失败原因
     */
    @Override
    public Pair<Boolean, String> doCustomCheck(IApiResponse<T> apiResponse) {
        return null;
    }

    @Override
    public final ApiCheckerType getApiCheckType() {
        return ApiCheckerType.Response;
    }

    @Override
    public final boolean doCheck(IApiResponse<T> response) {
        // A supported hotfix proxy result replaces the whole check, including its logging.
        PatchProxyResult proxyResult = PatchProxy.proxy(new Object[]{response}, this, changeQuickRedirect, false, 6351);
        if (proxyResult.isSupported) {
            return (Boolean) proxyResult.result;
        }
        ApiCheckMonitorUtils.logApiResponseCheckStart(response);
        // 校验header
        {
            List<String> headerNames = getNonNullHeaderNames();
            if (headerNames != null && headerNames.size() > 0) {
                Map<String, String> headers = response.getResponseHeader();
                // An empty map fails the same way as a null one, and the message comes from
                // getFailedMsg, which words both cases as null.
                if (headers == null || headers.isEmpty()) {
                    String logMsg = getFailedMsg(response, "header");
                    ApiCheckMonitorUtils.logApiResponseCheck(response, false, logMsg);
                    return false;
                }
                for (String headerName : headerNames) {
                    if (!headers.containsKey(headerName)) {
                        ApiCheckMonitorUtils.logApiResponseCheck(response, false, "check response header failed, header: [" + headerName + "] not exist");
                        return false;
                    }
                    if (TextUtils.isEmpty(headers.get(headerName))) {
                        ApiCheckMonitorUtils.logApiResponseCheck(response, false, "check response header failed, value of header: [" + headerName + "] is empty");
                        return false;
                    }
                }
            }
        }
        // 校验body
        {
            List<String> bodyNames = getNonNullBodyNames();
            if (bodyNames != null && bodyNames.size() > 0) {
                Object body = response.getBody();
                // A null body is not an instance of String, so it fails with "body is not String"
                // below.
                if (body instanceof String) {
                    String bodyStr = (String) body;
                    if (TextUtils.isEmpty(bodyStr)) {
                        String logMsg = getFailedMsg(response, "body");
                        ApiCheckMonitorUtils.logApiResponseCheck(response, false, logMsg);
                        return false;
                    } else {
                        // Collects every problem instead of returning on the first, so one log
                        // names all bad keys; a non-empty tip after the loop means failure.
                        String finalResultTip = "";
                        try {
                            JSONObject json = new JSONObject(bodyStr);
                            for (String bodyName : bodyNames) {
                                if (!json.has(bodyName)) {
                                    if (TextUtils.isEmpty(finalResultTip)) {
                                        finalResultTip = "check response body failed , ";
                                    }
                                    finalResultTip += ", [" + bodyName + "] not exist ";
                                    continue;
                                }
                                // A key mapped to JSON null counts as having no value; other
                                // values, including empty strings, pass.
                                if (json.isNull(bodyName)) {
                                    if (TextUtils.isEmpty(finalResultTip)) {
                                        finalResultTip = "check response body failed , ";
                                    }
                                    // For example, names [a, b] and body {"a":null} give "check
                                    // response body failed , , [a] exist but value is null , [b]
                                    // not exist ".
                                    finalResultTip += ", [" + bodyName + "] exist but value is null ";
                                }
                            }
                        } catch (Throwable e) {
                            if (TextUtils.isEmpty(finalResultTip)) {
                                finalResultTip = "check response body failed , ";
                            }
                            finalResultTip += ", cause exception : " + e.getMessage();
                        }
                        if (!TextUtils.isEmpty(finalResultTip)) {
                            ApiCheckMonitorUtils.logApiResponseCheck(response, false, finalResultTip);
                            return false;
                        }
                    }
                } else {
                    ApiCheckMonitorUtils.logApiResponseCheck(response, false, "body is not String");
                    return false;
                }
            }
        }

        // 如果有自定义校验
        {
            Pair<Boolean, String> customCheckResult = null;
            // Exceptions from the custom check are printed and ignored, leaving the result null so
            // the response passes.
            try {
                customCheckResult = doCustomCheck(response);
            } catch (Throwable e) {
                e.printStackTrace();
            }
            // Only a first of Boolean.FALSE fails; a null pair or a null first counts as a pass.
            if (customCheckResult != null && customCheckResult.first == Boolean.FALSE) {
                ApiCheckMonitorUtils.logApiResponseCheck(response, false, "custom check response failed, the reason is: " + customCheckResult.second);
                return false;
            }
        }
        ApiCheckMonitorUtils.logApiResponseCheck(response, true, null);
        return true;
    }

    // 获取校验失败原因
    private String getFailedMsg(IApiResponse<T> response, String responseType) {
        PatchProxyResult proxyResult = PatchProxy.proxy(new Object[]{response, responseType}, this, changeQuickRedirect, false, 6352);
        if (proxyResult.isSupported) {
            return (String) proxyResult.result;
        }
        // responseType names the absent part ("header" or "body"). A successful response is
        // reported as such. Otherwise the failure reason is used when it is non-empty, else the
        // status code: a failed response with no reason and code 500 ends with "because response
        // is failed and the statusCode is 500".
        String logMsg = "";
        if (response.isSuccess()) {
            logMsg = "check response " + responseType + " failed, response is success but http response " + responseType + " is null";
        } else {
            if (!TextUtils.isEmpty(response.getFailedReason())) {
                logMsg = "check response " + responseType + " failed, http response " + responseType + " is null because response is failed and the reason is " + response.getFailedReason();
            } else {
                logMsg = "check response " + responseType + " failed, http response " + responseType + " is null because response is failed and the statusCode is " + response.getStatusCode();
            }
        }
        return logMsg;
    }
}
