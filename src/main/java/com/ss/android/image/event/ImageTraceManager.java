/*
 * Reports image-loading metrics to the monitoring service and fans out image-pipeline trace
 * callbacks to registered listeners. A single shared instance, reached through getInstance, owns
 * one forwarding ImageTraceListener; before each dispatch it copies the listener list under mLock,
 * and add and remove take the same lock. For feed images, callers fill an ImageTraceBusinessData
 * and pass it to reportData. reportData clamps its timings, derives the on-screen-within-1s/3s/5s
 * flags and sends one event per data object. Detail-page images go through reportDetailData, which
 * validates and clamps string inputs before sending a smaller event under the same service name.
 */
package com.ss.android.image.event;

import com.bytedance.common.utility.StringUtils;
import com.bytedance.framwork.core.monitor.MonitorUtils;
import com.bytedance.ttnet.http.HttpRequestInfo;
import com.facebook.net.TTCallerContext;
import com.optimize.statistics.ImageTraceListener;
import com.ss.android.image.Image;

import java.io.Serializable;
import java.util.ArrayList;
import java.util.List;

import org.json.JSONException;
import org.json.JSONObject;

public class ImageTraceManager {
    private static final String TAG = "ImageTraceManager";
    private static volatile ImageTraceManager instance;

    /**
     * Every event from this class is sent under this one service name; the keys below separate
     * feed metrics from detail metrics.
     */
    private static final String IMAGE_BUSINESS_DATA_SERVICE = "image_business_data_module";
    private static final String IMAGE_LOAD_COST_TIME = "image_load_cost_time";
    private static final String IMAGE_RESUME_COST_TIME = "image_resume_cost_time";
    private static final String IMAGE_CATEGORY = "image_category";
    private static final String IMAGE_SOURCE = "image_source";
    private static final String IMAGE_CARD_TYPE = "image_card_type";
    private static final String IMAGE_URL = "image_url";
    private static final String IMAGE_FILE_SIZE = "image_file_size";
    private static final String IMAGE_TYPE = "image_type";
    private static final String IMAGE_SHOW_IN_SCREEN = "image_show_in_screen";
    private static final String IMAGE_SHOW_IN_SCREEN_WITH_LIMIT_1S = "image_show_in_screen_with_limit_1S";
    private static final String IMAGE_SHOW_IN_SCREEN_WITH_LIMIT_3S = "image_show_in_screen_with_limit_3S";
    private static final String IMAGE_SHOW_IN_SCREEN_WITH_LIMIT_5S = "image_show_in_screen_with_limit_5S";

    private static final String DETAIL_IMAGE_INDEX = "detail_img_index";
    private static final String DETAIL_IMAGE_LOAD_TIME = "detail_img_load_time";
    private static final String DETAIL_IMAGE_STATUS = "detail_img_status";

    /**
     * Single listener handed out by getImageTraceListener; it has no logic of its own and relays
     * each callback to every listener registered at that moment, in registration order.
     */
    private ImageTraceListener imageTraceListener = new ImageTraceListener() {
        @Override
        public void onImageLoaded(boolean isSuccess, String imageUrl, JSONObject extra) {
            // The empty check skips building a copy when nobody is registered; iterating over a
            // snapshot lets a listener add or remove listeners inside its callback without
            // disturbing this loop.
            if (!imageTraceListeners.isEmpty())
                for (ImageTraceListener listener : snapshotListeners()) {
                    listener.onImageLoaded(isSuccess, imageUrl, extra);
                }
        }

        @Override
        public void imageNetCallBack(long startC, long endC, String imageUrl, HttpRequestInfo info, Throwable error, JSONObject logExtra) {
            if (!imageTraceListeners.isEmpty()) {
                for (ImageTraceListener listener : snapshotListeners()) {
                    listener.imageNetCallBack(startC, endC, imageUrl, info, error, logExtra);
                }
            }
        }
    };

    /**
     * Registered listeners; add, remove and snapshot all go through mLock, and the list starts
     * with capacity 4.
     */
    private ArrayList<ImageTraceListener> imageTraceListeners;

    private Object mLock;

    public ImageTraceListener getImageTraceListener() {
        return imageTraceListener;
    }

    /**
     * Copies the list under the lock so the caller iterates without holding mLock and without
     * seeing changes made after the copy.
     */
    private List<ImageTraceListener> snapshotListeners() {
        synchronized (mLock) {
            return new ArrayList<>(imageTraceListeners);
        }
    }

    private ImageTraceManager() {
        imageTraceListeners = new ArrayList<>(4);
        mLock = new Object();
    }

    /**
     * Duplicates are not filtered, so a listener added twice receives each callback twice.
     */
    public void addImageTraceListener(ImageTraceListener listener) {
        synchronized (mLock) {
            imageTraceListeners.add(listener);
        }
    }

    /**
     * ArrayList.remove drops only the first matching entry, so a listener added twice needs two
     * removals.
     */
    public void removeImageTraceListener(ImageTraceListener listener) {
        synchronized (mLock) {
            imageTraceListeners.remove(listener);
        }
    }

    /**
     * Double-checked locking; because the field is volatile, a thread that sees a non-null
     * instance also sees its fully built list and lock.
     */
    public static ImageTraceManager getInstance() {
        if (instance == null) {
            synchronized (ImageTraceManager.class) {
                if (instance == null)
                    instance = new ImageTraceManager();
            }
        }
        return instance;
    }

    /**
     * Detail-page report: all three strings must be non-empty, the index must parse to 0 through
     * 14, and the load time is clamped to 0..60000. For example, idxS "3" with loadTime "75000"
     * reports index 3 and time 60000, while idxS "15" sends nothing.
     */
    public void reportDetailData(String idxS, String loadTime, String status) {
        if (StringUtils.isEmpty(idxS) || StringUtils.isEmpty(loadTime) || StringUtils.isEmpty(status)) {
            return;
        }
        int idx = Integer.parseInt(idxS);
        if (idx < 0 || idx >= 15) {
            return;
        }
        long time = Long.parseLong(loadTime);
        if (time < 0) {
            time = 0;
        } else if (time > LIMIT_MAXTIME_THREADSOLD) {
            time = LIMIT_MAXTIME_THREADSOLD;
        }
        realReportDetailDate(idx, time, status);
    }

    /**
     * Puts the load time in one object and the index and status in the other, then sends them with
     * no extra object; a JSONException only prints a trace and drops the event.
     */
    private void realReportDetailDate(int idx, long time, String status) {
        JSONObject service = new JSONObject();
        JSONObject metric = new JSONObject();
        try {
            service.put(DETAIL_IMAGE_LOAD_TIME, time);
            metric.put(DETAIL_IMAGE_INDEX, idx);
            metric.put(DETAIL_IMAGE_STATUS, status);
            MonitorUtils.monitorEvent(IMAGE_BUSINESS_DATA_SERVICE, metric, service, null);
        } catch (JSONException e) {
            e.printStackTrace();
        }
    }

    /**
     * Sends a feed image report at most once per data object. Null data, or data without any
     * usable URL, is ignored. hasReport is set before formatting, so a second call on the same
     * object returns early.
     */
    public void reportData(ImageTraceBusinessData data) {
        if (data == null) {
            return;
        }

        if (data.urls == null || data.urls.isEmpty()) {
            return;
        }
        if (data.hasReport) {
            return;
        }
        data.hasReport = true;

        // formatData must run first because realReportData reads the clamped times, the defaulted
        // imgUrl and the derived flags.
        formatData(data);
        realReportData(data);
    }

    /**
     * Normalises the data in place, so the caller's object carries the clamped values afterwards.
     */
    private void formatData(ImageTraceBusinessData data) {
        // Both times are clamped to 0..LIMIT_MAXTIME_THREADSOLD; for example, networkCostTime
        // 90000 becomes 60000 and -20 becomes 0.
        if (data.networkCostTime < 0) {
            data.networkCostTime = 0;
        } else if (data.networkCostTime > LIMIT_MAXTIME_THREADSOLD) {
            data.networkCostTime = LIMIT_MAXTIME_THREADSOLD;
        }
        if (data.resumeCostTime < 0) {
            data.resumeCostTime = 0;
        } else if (data.resumeCostTime > LIMIT_MAXTIME_THREADSOLD) {
            data.resumeCostTime = LIMIT_MAXTIME_THREADSOLD;
        }

        // urls is non-empty here because reportData checked it, so get(0) always has an element.
        if (StringUtils.isEmpty(data.imgUrl)) {
            data.imgUrl = data.urls.get(0);
        }

        // Flags are cumulative and are only set to true here. resumeCostTime 800 sets all three,
        // 2500 sets the 3s and 5s flags and 4000 only the 5s flag. A value of 0 or anything above
        // 5000 sets none.
        if (data.showInScreen && data.resumeCostTime > 0) {
            if (data.resumeCostTime <= LIMIT_TIME_1S) {
                data.showInScreenLimit1s = true;
                data.showInScreenLimit3s = true;
                data.showInScreenLimit5s = true;
            } else if (data.resumeCostTime <= LIMIT_TIME_3S) {
                data.showInScreenLimit3s = true;
                data.showInScreenLimit5s = true;
            } else if (data.resumeCostTime <= LIMIT_TIME_5S) {
                data.showInScreenLimit5s = true;
            }
        }

    }

    /**
     * Splits the report into three objects: costs and file size, then descriptive fields and
     * on-screen flags, then the URL as extra.
     */
    private void realReportData(ImageTraceBusinessData data) {
        JSONObject service = new JSONObject();
        JSONObject category = new JSONObject();
        JSONObject extra = new JSONObject();

        try {
            service.put(IMAGE_LOAD_COST_TIME, data.networkCostTime);
            service.put(IMAGE_RESUME_COST_TIME, data.resumeCostTime);
            service.put(IMAGE_FILE_SIZE, data.fileSize);

            category.put(IMAGE_CATEGORY, data.category);
            category.put(IMAGE_CARD_TYPE, data.cardType);
            category.put(IMAGE_SOURCE, data.source);
            category.put(IMAGE_SHOW_IN_SCREEN, data.showInScreen);
            category.put(IMAGE_TYPE, data.imageType);
            category.put(IMAGE_SHOW_IN_SCREEN_WITH_LIMIT_1S, data.showInScreenLimit1s);
            category.put(IMAGE_SHOW_IN_SCREEN_WITH_LIMIT_3S, data.showInScreenLimit3s);
            category.put(IMAGE_SHOW_IN_SCREEN_WITH_LIMIT_5S, data.showInScreenLimit5s);

            extra.put(IMAGE_URL, data.imgUrl);
            MonitorUtils.monitorEvent(IMAGE_BUSINESS_DATA_SERVICE, category, service, extra);
        } catch (JSONException e) {
            e.printStackTrace();
        }
    }

    /**
     * LIMIT_MAXTIME_THREADSOLD is the cap applied to every reported time; the 1s/3s/5s values are
     * the inclusive bounds formatData compares resumeCostTime against.
     */
    public static final long LIMIT_TIME_THREADSOLD = 300;
    public static final long LIMIT_MAXTIME_THREADSOLD = 60 * 1000;
    public static final long LIMIT_TIME_1S = 1000;
    public static final long LIMIT_TIME_3S = 3000;
    public static final long LIMIT_TIME_5S = 5000;

    /**
     * Mutable record of one feed image report; reportData sets hasReport and rewrites the times,
     * imgUrl and flags in place.
     */
    public static class ImageTraceBusinessData implements Serializable {
        public long attachTime = 0;
        public long detachTime = 0;
        public long networkCostTime;
        public long resumeCostTime;
        public String imgUrl;
        public String fileSize;
        /**
         * volatile makes a flag written on one thread visible to a thread that later reads it for
         * reporting.
         */
        public volatile boolean showInScreen;
        public volatile boolean showInScreenLimit1s;
        public volatile boolean showInScreenLimit3s;
        public volatile boolean showInScreenLimit5s;
        public String imageType;
        public boolean hasReport;
        private String category;
        private int cardType;
        private String source;
        public List<String> urls;

        private static final long serialVersionUID = -6027923654002990159L;

        /**
         * Keeps only non-empty url strings from iurls, so urls can end up empty, and reportData
         * then skips the report; iurls is iterated directly and so must not be null.
         */
        public ImageTraceBusinessData(String category, int cardType, String source, List<Image.UrlItem> iurls) {
            this.category = category;
            this.cardType = cardType;
            this.source = source;
            urls = new ArrayList<>();
            String url;
            for (Image.UrlItem u : iurls) {
                url = u.url;
                if (!StringUtils.isEmpty(url)) {
                    urls.add(url);
                }
            }
        }

        @Override
        public String toString() {
            StringBuilder sb = new StringBuilder();
            sb.append("ImageTraceBusinessData ").append("category:").append(category).append(" cardType:").append(cardType).append(" source:").append(source)
                    .append(" networdCostTime:").append(networkCostTime).append(" resumeCostTime:").append(resumeCostTime)
                    .append(" imgUrl:").append(imgUrl).append(" fileSize:").append(fileSize).append(" imageType:").append(imageType)
                    .append(" showInScreen:").append(showInScreen).append(" showIn1s:").append(showInScreenLimit1s)
                    .append(" showIn3s:").append(showInScreenLimit3s).append(" showIn5s:").append(showInScreenLimit5s);
            return sb.toString();
        }
    }

    /**
     * Describes one image request: its id, candidate URLs and submit time, plus values read from
     * the caller context's extra map.
     */
    public static class ImageRequestData {
        public String requestId;
        public List<String> urls;
        public long submitTime;
        private TTCallerContext callerContext;

        public ImageRequestData(String requestId, List<String> urls, long submitTime, TTCallerContext ctx) {
            this.requestId = requestId;
            this.urls = urls;
            this.submitTime = submitTime;
            this.callerContext = ctx;
        }

        /**
         * True only when a caller context with an extra map exists and its is_request_network
         * entry equals "true", ignoring case; a missing entry gives false.
         */
        public boolean isNetworkDownload() {
            if (callerContext != null && callerContext.getExtraMap() != null) {
                String v = callerContext.getExtraMap().get("is_request_network");
                if ("true".equalsIgnoreCase(v)) {
                    return true;
                } else {
                    return false;
                }
            } else {
                return false;
            }
        }

        /**
         * Without a context or extra map the fallback is "unknown" here and "0" in getFileSize;
         * with a map, the stored entry is returned as is.
         */
        public String getImageType() {
            if (callerContext != null && callerContext.getExtraMap() != null) {
                return callerContext.getExtraMap().get("image_type");
            } else {
                return "unknown";
            }
        }

        public String getFileSize() {
            if (callerContext != null && callerContext.getExtraMap() != null) {
                return callerContext.getExtraMap().get("file_size");
            } else {
                return "0";
            }
        }
    }

}
