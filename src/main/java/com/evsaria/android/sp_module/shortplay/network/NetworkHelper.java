/*
 * Runs a POST request and hands its body to a FeedLoader that builds the ApiResult. Any exception
 * from the request or the loader turns into a network-error result with code 10000000 that carries
 * the exception.
 */
package com.evsaria.android.sp_module.shortplay.network;

import com.bytedance.common.utility.Logger;
import com.bytedance.hotfix.PatchProxy;
import com.bytedance.hotfix.PatchProxyResult;
import com.bytedance.hotfix.base.ChangeQuickRedirect;
import com.ss.android.socialbase.basenetwork.HttpRequest;

public class NetworkHelper {
    public static ChangeQuickRedirect changeQuickRedirect;

    public interface ResponseCodeListener {
        boolean onResponseCode(int responseCode);
    }

    private static ResponseCodeListener listener;

    public static <T> ApiResult<T> fetch(FeedLoader<T> repo, HttpRequest request) {
        PatchProxyResult proxyResult = PatchProxy.proxy(new Object[]{repo, request}, null, changeQuickRedirect, true, 21055);
        if (proxyResult.isSupported) {
            return (ApiResult<T>) proxyResult.result;
        }
        ApiResult<T> result;
        try {
            String responseJson = request.doPost();
            result = repo.load(responseJson);
        } catch (Exception e) {
            Logger.e("FeedRepoNetworkHelper", "doPost error", e);
            result = ApiResult.getNetworkError();
            result.setError(e);
        }
        // The optional listener sees the final code, whether success or failure, and its boolean
        // return is ignored.
        if (listener != null) {
            listener.onResponseCode(result.getCode());
        }
        return result;
    }
}
