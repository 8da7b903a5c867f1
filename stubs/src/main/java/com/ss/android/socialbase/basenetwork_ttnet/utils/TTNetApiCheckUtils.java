// Stand-in for the socialbase TTNet binding (com.ss.android.socialbase.basenetwork_ttnet.utils.TTNetApiCheckUtils):
// adds to TTNet's chain an interceptor that runs the host's API checkers (INetworkDepend.getApiCheckers) on
// requests and answers whose path they name. Checks only report; they never stop a request.
package com.ss.android.socialbase.basenetwork_ttnet.utils;

import com.bytedance.retrofit2.SsResponse;
import com.bytedance.retrofit2.client.Header;
import com.bytedance.retrofit2.client.Request;
import com.bytedance.retrofit2.intercept.Interceptor;
import com.bytedance.retrofit2.mime.TypedByteArray;
import com.bytedance.retrofit2.mime.TypedOutput;
import com.bytedance.ttnet.utils.RetrofitUtils;
import com.ss.android.socialbase.basenetwork.HttpService;
import com.ss.android.socialbase.basenetwork.constants.ApiCheckerType;
import com.ss.android.socialbase.basenetwork.depend.IApiChecker;
import com.ss.android.socialbase.basenetwork.depend.IApiRequest;
import com.ss.android.socialbase.basenetwork.depend.IApiResponse;
import com.ss.android.socialbase.basenetwork.depend.INetworkDepend;

import java.nio.charset.StandardCharsets;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Map;

import okhttp3.HttpUrl;

public final class TTNetApiCheckUtils {
    private static Interceptor installed;

    private TTNetApiCheckUtils() {
    }

    public static synchronized void addApiCheckInterceptor(boolean enable) {
        if (!enable || installed != null) {
            return;
        }
        installed = new ApiCheckInterceptor();
        RetrofitUtils.addInterceptor(installed);
    }

    private static final class ApiCheckInterceptor implements Interceptor {
        @Override
        @SuppressWarnings({"unchecked", "rawtypes"})
        public SsResponse intercept(Chain chain) throws Exception {
            final Request request = chain.request();
            INetworkDepend depend = HttpService.getInstance().getNetworkDepend();
            List<IApiChecker> checkers = depend == null || !depend.isApiCheckEnable() ? null : depend.getApiCheckers();
            final HttpUrl url = HttpUrl.parse(request.getUrl());
            if (checkers == null || checkers.isEmpty() || url == null) {
                return chain.proceed(request);
            }
            IApiRequest<TypedOutput> apiRequest = new IApiRequest<TypedOutput>() {
                @Override
                public String getHost() {
                    return url.host();
                }

                @Override
                public String getPath() {
                    return url.encodedPath();
                }

                @Override
                public Map<String, List<String>> getParams() {
                    Map<String, List<String>> params = new LinkedHashMap<>();
                    for (String name : url.queryParameterNames()) {
                        params.put(name, url.queryParameterValues(name));
                    }
                    return params;
                }

                @Override
                public Map<String, String> getHeaders() {
                    return toMap(request.getHeaders());
                }

                @Override
                public TypedOutput getBody() {
                    return request.getBody();
                }
            };
            for (IApiChecker checker : checkers) {
                if (checker.getApiCheckType() == ApiCheckerType.Request && url.encodedPath().equals(checker.getPath())) {
                    runCheck(checker, apiRequest);
                }
            }
            final SsResponse response = chain.proceed(request);
            final Object body = response.isSuccessful() ? response.body() : response.errorBody();
            IApiResponse<String> apiResponse = new IApiResponse<String>() {
                @Override
                public String getUrl() {
                    return response.raw().getUrl();
                }

                @Override
                public boolean isSuccess() {
                    return response.isSuccessful();
                }

                @Override
                public int getStatusCode() {
                    return response.code();
                }

                @Override
                public String getFailedReason() {
                    return response.isSuccessful() ? null : response.raw().getReason();
                }

                @Override
                public Map<String, String> getResponseHeader() {
                    return toMap(response.headers());
                }

                @Override
                public String getBody() {
                    if (body instanceof String) {
                        return (String) body;
                    }
                    if (body instanceof TypedByteArray) {
                        return new String(((TypedByteArray) body).getBytes(), StandardCharsets.UTF_8);
                    }
                    return null;
                }
            };
            for (IApiChecker checker : checkers) {
                if (checker.getApiCheckType() == ApiCheckerType.Response && url.encodedPath().equals(checker.getPath())) {
                    runCheck(checker, apiResponse);
                }
            }
            return response;
        }
    }

    @SuppressWarnings({"unchecked", "rawtypes"})
    private static void runCheck(IApiChecker checker, Object entity) {
        try {
            checker.doCheck(entity);
        } catch (RuntimeException e) {
            android.util.Log.w("ApiCheck", "checker " + checker + " failed", e);
        }
    }

    private static Map<String, String> toMap(List<Header> headers) {
        Map<String, String> map = new LinkedHashMap<>();
        if (headers != null) {
            for (Header header : headers) {
                if (header != null && header.getName() != null) {
                    map.put(header.getName(), header.getValue());
                }
            }
        }
        return map;
    }
}
