/*
 * Base class for checkers that validate an outgoing API request before it is sent. doCheck runs
 * three checks in a fixed order: required query parameters, then required headers, then the
 * subclass's doCustomCheck. It stops at the first failure. Subclasses choose what is required by
 * overriding the three hooks, and a null result from a hook turns that check off. A start log
 * comes first, then each pass or fail is reported through ApiCheckMonitorUtils with a reason
 * string.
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

/**
 * api 请求监测器 基类
 * @param <T> Request body类型
 */
public abstract class AbsApiRequestChecker<T> implements IApiChecker<IApiRequest<T>> {

    public static ChangeQuickRedirect changeQuickRedirect;

    /**
     * @return api校验监测时必传项的param字段，如果没有返回null
     */
    public List<String> getNonNullParamNames() {
        // Null or an empty list skips the parameter check entirely.
        return null;
    }

    /**
     * @return api校验监测必传的header字段， 如果没有返回null
     */
    public List<String> getNonNullHeaderNames() {
        return null;
    }

    /**
     * api 校验自定义检测
     * @param request 请求数据
     * @return Pair二元组。 first 是否成功检测，second检测失败原因
     */
    @Override
    public Pair<Boolean, String> doCustomCheck(IApiRequest<T> request) {
        // The default adds no custom rule, so only the param and header checks decide.
        return null;
    }

    @Override
    public final ApiCheckerType getApiCheckType() {
        return ApiCheckerType.Request;
    }

    @Override
    public final boolean doCheck(IApiRequest<T> request) {
        // If the hotfix proxy reports this call as supported, its result is returned and none of
        // the checks or logs below run.
        PatchProxyResult proxyResult = PatchProxy.proxy(new Object[]{request}, this, changeQuickRedirect, false, 6350);
        if (proxyResult.isSupported) {
            return (Boolean) proxyResult.result;
        }
        ApiCheckMonitorUtils.logApiRequestCheckStart(request);
        // 检测必传的param
        {
            // 获取检测参数param的名称
            List<String> nonNullParamNames = getNonNullParamNames();
            // 不为null，且为有效数据
            if (nonNullParamNames != null && nonNullParamNames.size() > 0) {
                // 获取http请求params
                Map<String, List<String>> params = request.getParams();
                // A non-empty list of required names with no params map at all fails at once,
                // before any name is looked at.
                if (params == null) {
                    ApiCheckMonitorUtils.logApiRequestCheck(request, false, "check request params failed, http request params is null");
                    return false;
                }
                // Names are checked in list order, and only the first missing or empty one is
                // logged.
                for (String paramName : nonNullParamNames) {
                    //逐一判断param是否存在
                    if (!params.containsKey(paramName)) {
                        ApiCheckMonitorUtils.logApiRequestCheck(request, false, "check request params failed, param: [" + paramName + "] is not exist");
                        return false; // 不存在return false
                    }
                    // 逐一判断String类型的param是否为空
                    List<String> values = params.get(paramName);
                    // Starts as invalid and is cleared by the first non-empty value, so ["", "a"]
                    // passes while [""], an empty list or a key mapped to null fails.
                    boolean isValueInvalidate = true;
                    if (values != null && !values.isEmpty()) {
                        for (String value : values) {
                            // 只要有一个值非空，此param有效
                            if (!TextUtils.isEmpty(value)) {
                                isValueInvalidate = false;
                                break;
                            }
                        }
                    }
                    if (isValueInvalidate) {
                        ApiCheckMonitorUtils.logApiRequestCheck(request, false, "check request params failed, value of param: [" + paramName + "] is empty");
                        return false;
                    }
                }
            }
        }
        // 检测必传的header
        {
            List<String> nonNullHeaderNames = getNonNullHeaderNames();
            if (nonNullHeaderNames != null && nonNullHeaderNames.size() > 0) {
                Map<String, String> headers = request.getHeaders();
                if (headers == null) {
                    ApiCheckMonitorUtils.logApiRequestCheck(request, false, "check request header failed, http request headers is null");
                    return false;
                }
                for (String headerName : nonNullHeaderNames) {
                    if (!headers.containsKey(headerName)) {
                        ApiCheckMonitorUtils.logApiRequestCheck(request, false, "check request header failed, header: [" + headerName + "] is not exist");
                        return false;
                    }
                    // A header that is present but whose value is empty or null fails too; header
                    // values are single strings, unlike params.
                    if (TextUtils.isEmpty(headers.get(headerName))) {
                        ApiCheckMonitorUtils.logApiRequestCheck(request, false, "check request header failed, value of header: [" + headerName + "] is empty");
                        return false;
                    }
                }
            }
        }
        // 走到这里，表示默认的检测已经通过，如果客户有自定义的检测，则开始检测
        {
            Pair<Boolean, String> customCheckResult = null;
            // An exception thrown by the custom check is only printed; the result stays null and
            // the request passes.
            try {
                customCheckResult = doCustomCheck(request);
            } catch (Throwable e) {
                e.printStackTrace();
            }
            // Only a first of Boolean.FALSE fails; a null pair or a null first counts as a pass.
            if (customCheckResult != null && customCheckResult.first == Boolean.FALSE) {
                ApiCheckMonitorUtils.logApiRequestCheck(request, false, "custom check request failed, the reason is: " + customCheckResult.second);
                return false;
            }
        }
        // 至此，所有检测都通过，返回true
        ApiCheckMonitorUtils.logApiRequestCheck(request, true, null);
        return true;
    }
}
