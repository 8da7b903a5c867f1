/*
 * Network layer supplied by the host: requestGet fetches a URL and reports the result through
 * NetworkCallback, where onResponse supersedes the deprecated onSuccess and onFail.
 */
package com.ss.android.excitingvideo;

import com.ss.android.excitingvideo.model.Response;

import org.json.JSONException;

public interface INetworkListener {
    void requestGet(String url, NetworkCallback cb);

    /**
     * onResponse and onSuccess may throw JSONException back to whoever invokes the callback.
     */
    interface NetworkCallback {
        /**
         * 网络请求成功
         *
         * @param response 返回业务层数据的call back
         */
        void onResponse(Response response) throws JSONException;

        /**
         * @deprecated 网络请求成功
         */
        @Deprecated
        void onSuccess(String response) throws JSONException;

        /**
         * @deprecated 网络请求失败
         */
        @Deprecated
        void onFail(int statusCode, String reason);
    }
}
