package com.evsaria.android.business_utils.network;

import android.content.Context;

import com.bytedance.common.utility.NetworkUtils;
import com.evsaria.android.business_utils.parser.IModelParser;
import com.evsaria.android.utils.ContextSupplier;
import com.evsaria.android.utils.log.Logger;
import com.ss.android.socialbase.basenetwork.HttpRequest;
import com.ss.android.socialbase.basenetwork.HttpService;
import com.ss.android.socialbase.basenetwork.model.HttpHeader;

import java.util.List;
import java.util.Map;

/**
 * Sends the app's API requests through the network layer (HttpService) and parses the answers.
 * A request that cannot be sent gives a network error result (no connection: "not available")
 * with the exception attached; a parser decides everything else. A non-zero status code of a
 * parsed answer is offered to the ResultCodeHandler first.
 */
public final class NetworkSender {
    private static final String TAG = "NetworkSender";

    /** Told about each non-zero status code of an answer; true when it handled the code. */
    public interface ResultCodeHandler {
        boolean handleResultCode(int result);
    }

    private static volatile ResultCodeHandler resultCodeHandler;

    private NetworkSender() {
    }

    public static void setResultCodeChecker(ResultCodeHandler handler) {
        resultCodeHandler = handler;
    }

    public static <T> ModelResult<T> doGet(IModelParser<T> parser, String url, Map<String, String> params) {
        return doGet(parser, HttpService.with(url).params(params));
    }

    public static <T> ModelResult<T> doPost(IModelParser<T> parser, String url, Map<String, String> params) {
        return doPost(parser, HttpService.with(url).params(params));
    }

    public static <T> ModelResult<T> doGet(IModelParser<T> parser, HttpRequest request) {
        return send(parser, request, false);
    }

    public static <T> ModelResult<T> doPost(IModelParser<T> parser, HttpRequest request) {
        return send(parser, request, true);
    }

    private static <T> ModelResult<T> send(IModelParser<T> parser, HttpRequest request, boolean post) {
        String body;
        try {
            body = post ? request.doPost() : request.doGet();
        } catch (Exception e) {
            Logger.w(TAG, (post ? "POST " : "GET ") + request.getUrl() + " failed: " + e);
            ModelResult<T> failed = isNetworkAvailable() ? ModelResult.<T>getNetworkError()
                    : ModelResult.<T>getNetworkNotAvailableError();
            failed.setException(e);
            return failed;
        }
        if (body == null) {
            return ModelResult.getNetworkError();
        }
        ModelResult<T> result = parser.parseString(body);
        if (result != null && !result.isSuccess()) {
            ResultCodeHandler handler = resultCodeHandler;
            if (handler != null) {
                handler.handleResultCode(result.getStatusCode());
            }
        }
        return result;
    }

    private static boolean isNetworkAvailable() {
        Context context = ContextSupplier.getApplicationContext();
        return context == null || NetworkUtils.isNetworkAvailable(context);
    }

    /** The answer text of a GET, or "" when it failed. */
    public static String doGetForLite(String url, List<HttpHeader> headers, Map<String, String> params) {
        try {
            String body = HttpService.with(url).headers(headers).params(params).doGet();
            return body != null ? body : "";
        } catch (Exception e) {
            Logger.w(TAG, "GET " + url + " failed: " + e);
            return "";
        }
    }

    /** The answer text of a form POST, or "" when it failed. */
    public static String doPostWithOutParser(String url, List<HttpHeader> headers, Map<String, String> params) {
        try {
            String body = HttpService.with(url).headers(headers).params(params).doPost();
            return body != null ? body : "";
        } catch (Exception e) {
            Logger.w(TAG, "POST " + url + " failed: " + e);
            return "";
        }
    }

    /** The answer text of a POST of the given bytes, within timeoutMs, or "" when it failed. */
    public static String doPostWithOutParser(String url, List<HttpHeader> headers, byte[] data, long timeoutMs) {
        try {
            HttpRequest request = HttpService.with(url).headers(headers).sendData(data);
            if (timeoutMs > 0) {
                request.connectTimeOut(timeoutMs).readTimeOut(timeoutMs).writeTimeOut(timeoutMs);
            }
            String body = request.doPost();
            return body != null ? body : "";
        } catch (Exception e) {
            Logger.w(TAG, "POST " + url + " failed: " + e);
            return "";
        }
    }
}
