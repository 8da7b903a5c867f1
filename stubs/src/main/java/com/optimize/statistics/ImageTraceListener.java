// Stand-in for the image-monitoring library's (com.optimize.statistics) trace listener: the image pipeline tells it
// when an image is loaded and what its network fetch cost.
package com.optimize.statistics;

import com.bytedance.ttnet.http.HttpRequestInfo;

import org.json.JSONObject;

public interface ImageTraceListener {
    /** An image finished loading (isSuccess false: it failed); extra holds the load's details. */
    void onImageLoaded(boolean isSuccess, String imageUrl, JSONObject extra);

    /** The network fetch of imageUrl ran from startC to endC (ms); error is null on success. */
    void imageNetCallBack(long startC, long endC, String imageUrl, HttpRequestInfo info, Throwable error, JSONObject logExtra);
}
