/*
 * Measures, per image URL path, the time from startTrace to stopTrace and logs it as an app event
 * when tracing is switched on. startTrace stores a record keyed by path. While any record exists,
 * the image-pipeline callbacks map request ids to paths, so a producer reporting a cache hit can
 * mark the matching record. stopTrace fills in duration, result and network type, removes the
 * record and hands it to printImageSystrace. Only startTrace checks the setting, so turning
 * tracing off stops new records but lets started ones finish.
 */
package com.ss.android.image.event;

import android.content.Context;
import android.net.Uri;
import android.os.SystemClock;
import android.text.TextUtils;
import android.util.Pair;

import com.bytedance.common.utility.Logger;
import com.bytedance.common.utility.NetworkUtils;
import com.facebook.imagepipeline.request.ImageRequest;
import com.ss.android.common.lib.AppLogNewUtils;
import com.ss.android.image.Image;

import java.util.Map;
import java.util.concurrent.ConcurrentHashMap;

import javax.annotation.Nullable;

import org.json.JSONObject;

public class TTImageSystraceMonitor {
    private static final String TAG = "TTImageSystraceMonitor";
    private static TTImageSystraceMonitor instance = null;
    private boolean isOpenSystraceInSetting = false;
    /**requestid, path*/
    private final Map<String, String> mapRequestIdToPath = new ConcurrentHashMap<>();
    /**
     * Open traces keyed by URL path, so two images with the same path share one slot and a later
     * startTrace replaces the earlier record.
     */
    private final Map<String, ImageSystrace> mapSystraceState = new ConcurrentHashMap<>();
    /**
     * Last network type read, paired with the elapsedRealtime of that read; getLastNetType reuses
     * it for 10 seconds.
     */
    private Pair<Long, String> mLastNetType = null;

    private TTImageSystraceMonitor() { }

    public static TTImageSystraceMonitor getInstance() {
        if (instance == null) {
            synchronized (TTImageSystraceMonitor.class) {
                if (instance == null) {
                    instance = new TTImageSystraceMonitor();
                }
            }
        }
        return instance;
    }

    /**
     * The key is only the path from Uri.parse, so host and query are not part of it; a URL without
     * a path is not traced.
     */
    public void startTrace(Image image) {
        if (!isOpenSystraceInSetting) {
            return;
        }
        if (image == null || TextUtils.isEmpty(image.url)) {
            return;
        }
        Uri uri = Uri.parse(image.url);
        String path = uri.getPath();
        if (TextUtils.isEmpty(path)) {
            return;
        }
        ImageSystrace temp = new ImageSystrace();
        temp.host = uri.getHost();
        temp.path = path;
        temp.startTime = System.currentTimeMillis();
        temp.format = parseImageType(image);
        mapSystraceState.put(path, temp);
    }

    public void stopTrace(Context context, Image image, String result) {
        if (image == null || TextUtils.isEmpty(image.url)) {
            return;
        }
        // No isOpenSystraceInSetting check here; this reports whatever record startTrace left for
        // the path.
        String path = Uri.parse(image.url).getPath();
        if (TextUtils.isEmpty(path)) {
            return;
        }
        ImageSystrace systrace = mapSystraceState.get(path);
        if (systrace != null) {
            systrace.duration = System.currentTimeMillis() - systrace.startTime;
            systrace.result = result;
            systrace.net_state = getLastNetType(context);
            // The record is removed before printing, so the size logged by printImageSystrace
            // counts only the traces still open.
            mapSystraceState.remove(path);
            printImageSystrace(systrace);
        }
    }

    public void setOpenSystraceInSetting(boolean openSystraceInSetting) {
        isOpenSystraceInSetting = openSystraceInSetting;
    }

    public void onRequestStart(ImageRequest imageRequest, Object callerContext, String requestId, boolean isPrefetch) {
        // Request ids are tracked only while some trace is open, so the id map stays empty when
        // nothing is being traced.
        if (mapSystraceState.isEmpty() || imageRequest.getSourceUri() == null) {
            return;
        }
        String path = imageRequest.getSourceUri().getPath();
        if (TextUtils.isEmpty(path)) {
            return;
        }
        mapRequestIdToPath.put(requestId, path);
    }

    /**
     * Each end state (success, failure, cancellation) drops the id mapping, so later producer
     * events for that id are ignored.
     */
    public void onRequestSuccess(ImageRequest request, String requestId, boolean isPrefetch) {
        mapRequestIdToPath.remove(requestId);
    }

    public void onRequestFailure(ImageRequest request, String requestId, Throwable throwable, boolean isPrefetch) {
        mapRequestIdToPath.remove(requestId);
    }

    public void onRequestCancellation(String requestId) {
        mapRequestIdToPath.remove(requestId);
    }

    /**
     * Links the producer event back to a trace through requestId to path. is_cache is only ever
     * switched on, never back off, so one cache hit from any producer marks the whole load as
     * cached.
     */
    public void onProducerFinishWithSuccess(String requestId, String producerName, @Nullable Map<String, String> extraMap) {
        if (mapSystraceState.isEmpty()) {
            return;
        }
        String path = mapRequestIdToPath.get(requestId);
        if (TextUtils.isEmpty(path)) {
            return;
        }
        ImageSystrace systrace = mapSystraceState.get(path);
        //extraMap中表示是否命中缓存的字段
        if (systrace != null && extraMap != null && extraMap.containsKey("cached_value_found")) {
            if ("true".equals(extraMap.get("cached_value_found"))) {
                systrace.is_cache = true;
            }
        }
    }

    /**
     * image.type 2 maps to gif, 1 to jpg and any other value to other.
     */
    private String parseImageType(Image image) {
        if (2 == image.type) {
            return "gif";
        } else if (1 == image.type) {
            return "jpg";
        }
        return "other";
    }

    /**
     * Loads of 10 ms or less are dropped; a JSON failure is swallowed and the event is still sent
     * with the fields set before it.
     */
    private void printImageSystrace(ImageSystrace systrace) {
        if (systrace.duration <= 10) {
            return;
        }
        JSONObject extra = new JSONObject();
        try {
            extra.put("host", systrace.host);
            extra.put("time", systrace.duration);
            // is_cache is sent as 1 or 0 rather than as a boolean.
            extra.put("is_cache", systrace.is_cache ? 1 : 0);
            extra.put("format", systrace.format);
            extra.put("net_state", systrace.net_state);
            extra.put("result", systrace.result);

        } catch (Exception e) { }
        AppLogNewUtils.onEventV3("ugc_image_firstframe_monitor", extra);
        Logger.d(TAG, extra.toString());
        Logger.d(TAG, "size " + mapSystraceState.size());
    }

    /**
     * A null context returns "none" without touching the cache. Otherwise the type is re-read once
     * the cached entry is 10 seconds old or more. For example, after a read at elapsed 5000 ms, a
     * call at 12000 reuses it and a call at 15000 reads again.
     */
    private String getLastNetType(Context context) {
        if (context == null) {
            return "none";
        }
        //单位毫秒
        if (mLastNetType != null && SystemClock.elapsedRealtime() - mLastNetType.first < 10 * 1000) {
            return mLastNetType.second;
        }

        String netState = NetworkUtils.getNetworkAccessType(context);
        mLastNetType = new Pair<>(SystemClock.elapsedRealtime(), netState);
        return netState;
    }

    /**
     * Inner, non-static class, so each record keeps a reference to the monitor; startTime is
     * wall-clock milliseconds and duration is the difference taken in stopTrace.
     */
    class ImageSystrace {
        public String host;
        public String path;
        public String format;
        public boolean is_cache;
        public String net_state;
        public long startTime;
        public long duration;
        public String result;
    }
}
