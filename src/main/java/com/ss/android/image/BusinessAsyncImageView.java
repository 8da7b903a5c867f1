/*
 * Wraps each caller's controller listener in a per-view wrapper that records timing for an image
 * load and reports it through ImageTraceManager. setImage, setImageURI and setImageForLocal all
 * pass the listener through getWrapper, which reuses one wrapper, swaps in the new listener and
 * hands it the image's trace business data. onAttach and onDetach stamp attach and detach times on
 * that shared data using elapsedRealtime. The wrapper captures the request at onSubmit. On final
 * image set, failure or release, it matches the request id, fills in visible time, network time,
 * size and type, reports once and drops its data.
 */
package com.ss.android.image;

import android.content.Context;
import android.graphics.drawable.Animatable;
import android.net.Uri;
import android.os.SystemClock;
import android.util.AttributeSet;

import androidx.annotation.Nullable;

import com.bytedance.common.utility.StringUtils;
import com.bytedance.common.utility.collection.CollectionUtils;
import com.facebook.drawee.controller.BaseControllerListener;
import com.facebook.drawee.generic.TTGenericDraweeHierarchy;
import com.ss.android.image.event.ImageTraceManager;
import com.ss.android.image.event.ImageTraceManager.ImageRequestData;
import com.ss.android.image.event.ImageTraceManager.ImageTraceBusinessData;

import java.lang.ref.WeakReference;

/**
 * 增加图片流量监控埋点的disPatcher
 */
public class BusinessAsyncImageView extends AsyncImageView {

    private static final String TAG = "BusinessAsyncImageView";
    /**
     * Held weakly, so the wrapper can be collected once nothing else strongly references it;
     * getWrapper then builds a fresh one, and getBusinessData returns null until it does.
     */
    private WeakReference<ControllerListenerWrapper> wrapperWeakReference;
    /**
     * Attach time of this view in elapsedRealtime milliseconds; 0 means not attached, because
     * onDetach resets it on both of its branches.
     */
    private long attachTime = 0;

    public BusinessAsyncImageView(Context context) {
        super(context);
    }

    public BusinessAsyncImageView(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    public BusinessAsyncImageView(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
    }

    public BusinessAsyncImageView(Context context, TTGenericDraweeHierarchy hierarchy) {
        super(context, hierarchy);
    }

    /**
     * Gives the trace data of the current wrapper, or null when no wrapper exists yet, it was
     * collected, or it never received non-null data.
     */
    private ImageTraceBusinessData getBusinessData() {
        if (wrapperWeakReference != null) {
            ControllerListenerWrapper wrapper = wrapperWeakReference.get();
            if (wrapper != null) {
                return wrapper.data;
            }
        }
        return null;
    }

    @Override
    protected void onAttach() {
        super.onAttach();
        // Only the first attach is copied into the data, because data.attachTime is set only while
        // it is still 0 or less; a re-attach keeps the earliest visible time.
        attachTime = SystemClock.elapsedRealtime();
        ImageTraceBusinessData data = getBusinessData();

        if (data != null && data.attachTime <= 0) {
            data.attachTime = attachTime;
        }
    }

    @Override
    protected void onDetach() {
        ImageTraceBusinessData data = getBusinessData();
        // 如果attachTime等于0和data.attachTime等于0说明UI不可见，不进行detachTime和计算
        // 如果attachTime是大于0，data.attachTime也不等于0，那么可以说明该data.attachTime是之前的可见试图attach时的时间
        if (data != null && attachTime > 0 && data.attachTime > 0) {
            // Example: attached at 1000 and detached at 1450 gives resumeCostTime 450, which the
            // wrapper later accepts because it is above 300 even though detachTime is now past
            // attachTime.
            long currentTimeMillis = SystemClock.elapsedRealtime();
            data.detachTime = currentTimeMillis;
            data.resumeCostTime = currentTimeMillis - attachTime;
            attachTime = 0;
            super.onDetach();
        } else {
            attachTime = 0;
            super.onDetach();
        }
    }


    @Override
    protected void setImageURI(Uri uri, @Nullable Object callerContext, BaseControllerListener listener) {
        // Null trace data is passed, so a reused wrapper keeps whatever data an earlier setImage
        // gave it, since updateBusinessData ignores null.
        super.setImageURI(uri, callerContext, getWrapper(listener, null));
    }


    @Override
    protected void setImageForLocal(Image image, int circle, int borderColor, BaseControllerListener listener) {
        super.setImageForLocal(image, circle, borderColor, getWrapper(listener, null));
    }

    /**
     * A null image passes the caller's listener straight through, so no wrapper is installed for
     * that call.
     */
    @Override
    public void setImage(Image image, BaseControllerListener listener) {
        if (image != null) {
            super.setImage(image, getWrapper(listener, image.getImageTraceBusinessData()));
        } else {
            super.setImage(image, listener);
        }
    }

    /**
     * Copies the view's attach time into the data first, which covers setImage called after the
     * view is already attached. Otherwise attachTime stays 0 and the wrapper never reports. A live
     * wrapper is reused with its listener replaced, and its data is replaced only when the new
     * data is non-null.
     */
    private BaseControllerListener getWrapper(BaseControllerListener listener, ImageTraceBusinessData data) {
        if (data != null && data.attachTime <= 0 && attachTime > 0) {
            data.attachTime = attachTime;
        }

        ControllerListenerWrapper controllerListenerWrapper;
        if (wrapperWeakReference != null && wrapperWeakReference.get() != null) {
            controllerListenerWrapper = wrapperWeakReference.get();
            controllerListenerWrapper.listener = listener;
        } else {
            controllerListenerWrapper = new ControllerListenerWrapper(listener);
            wrapperWeakReference = new WeakReference<>(controllerListenerWrapper);
        }

        controllerListenerWrapper.updateBusinessData(data);
        return controllerListenerWrapper;
    }

    /**
     * Runs its own tracking before forwarding each callback to the wrapped listener, which may be
     * null. The intermediate callbacks are forwarded only.
     */
    private static class ControllerListenerWrapper extends BaseControllerListener {
        // 实例
        BaseControllerListener listener;
        // 数据
        ImageRequestData imageRequestData = null;
        /**
         * Set to null after the first matching terminal callback, so one data set is reported at
         * most once.
         */
        private ImageTraceBusinessData data;

        public ControllerListenerWrapper(BaseControllerListener listener) {
            this.listener = listener;
        }

        public void updateBusinessData(ImageTraceBusinessData data) {
            if (data != null) {
                this.data = data;
            }

        }

        @Override
        public void onSubmit(String id, Object callerContext) {
            // A submit that yields no request data leaves the previously captured request in
            // place.
            ImageRequestData imageRequestData = parseImageRequestData(id, SystemClock.elapsedRealtime(), callerContext);
            if (imageRequestData != null) {
                this.imageRequestData = imageRequestData;
            }
            if (listener != null) {
                listener.onSubmit(id, callerContext);
            }
        }

        /**
         * Request data comes only from a TTNewCallerContext with a non-empty mUrls and a non-empty
         * request id; every other case gives null.
         */
        private static ImageRequestData parseImageRequestData(String requestId, long submitTime, Object callerContext) {
            if (callerContext != null && !StringUtils.isEmpty(requestId)) {
                if (callerContext instanceof TTNewCallerContext) {
                    TTNewCallerContext newCallerContext = (TTNewCallerContext) callerContext;

                    if (CollectionUtils.isEmpty(newCallerContext.mUrls)) {
                        return null;
                    }

                    ImageRequestData imageRequestData = new ImageRequestData(requestId, newCallerContext.mUrls, submitTime, newCallerContext);
                    return imageRequestData;
                }
            }

            return null;
        }


        /**
         * Reports only when the id matches the captured request, the data has an attach time, and
         * its urls contain the request's first url. Only network downloads are reported. If the
         * view has not detached since attach, visible time runs to now; if it has detached, a
         * report is sent only when the stored resumeCostTime exceeds 300. Example: attach 1000,
         * submit 1100, final image at 1600 gives resumeCostTime 600 and networkCostTime 500.
         */
        @Override
        public void onFinalImageSet(String id, @Nullable Object imageInfo, @Nullable Animatable animatable) {
            // 图片流量监控埋点
            if (imageRequestData != null && imageRequestData.requestId.equals(id)) {

                ImageTraceBusinessData businessData = data;
                if (businessData != null && businessData.attachTime > 0
                        && businessData.urls.contains(imageRequestData.urls.get(0))) {
                    // 防止重复进入
                    data = null;
                    // 该图片已上屏
                    if (imageRequestData.isNetworkDownload()) {

                        long currentTimeMillis = SystemClock.elapsedRealtime();
                        if (businessData.detachTime <= businessData.attachTime) {
                            businessData.showInScreen = true;
                            businessData.resumeCostTime = currentTimeMillis - businessData.attachTime;
                            businessData.networkCostTime = currentTimeMillis - imageRequestData.submitTime;
                            businessData.fileSize = imageRequestData.getFileSize();
                            businessData.imageType = imageRequestData.getImageType();
                            ImageTraceManager.getInstance().reportData(businessData);
                        } else if (businessData.resumeCostTime > 300) {
                            businessData.showInScreen = true;
                            businessData.networkCostTime = currentTimeMillis - imageRequestData.submitTime;
                            businessData.fileSize = imageRequestData.getFileSize();
                            businessData.imageType = imageRequestData.getImageType();
                            ImageTraceManager.getInstance().reportData(businessData);
                        }
                    }
                }
                // Cleared whether or not a report was sent, so later callbacks with the same id do
                // nothing here.
                imageRequestData = null;
            }

            if (listener != null) {
                listener.onFinalImageSet(id, imageInfo, animatable);
            }
        }

        /**
         * Same matching and timing rules as onFinalImageSet, but with showInScreen false and no
         * network-download check.
         */
        @Override
        public void onFailure(String id, Throwable throwable) {
            if (imageRequestData != null && imageRequestData.requestId.equals(id)) {

                ImageTraceBusinessData businessData = data;
                if (businessData != null && businessData.attachTime > 0
                        && businessData.urls.contains(imageRequestData.urls.get(0))) {
                    data = null;
                    // 失败
                    businessData.showInScreen = false;
                    long currentTimeMillis = SystemClock.elapsedRealtime();
                    if (businessData.detachTime <= businessData.attachTime) {
                        businessData.resumeCostTime = currentTimeMillis - businessData.attachTime;
                        businessData.networkCostTime = currentTimeMillis - imageRequestData.submitTime;
                        businessData.fileSize = imageRequestData.getFileSize();
                        businessData.imageType = imageRequestData.getImageType();
                        ImageTraceManager.getInstance().reportData(businessData);
                    } else if (businessData.resumeCostTime > 300) {
                        businessData.networkCostTime = currentTimeMillis - imageRequestData.submitTime;
                        businessData.fileSize = imageRequestData.getFileSize();
                        businessData.imageType = imageRequestData.getImageType();
                        ImageTraceManager.getInstance().reportData(businessData);
                    }
                }
                imageRequestData = null;
            }
            if (listener != null) {
                listener.onFailure(id, throwable);
            }
        }

        @Override
        public void onIntermediateImageSet(String id, @Nullable Object imageInfo) {
            if (listener != null) {
                listener.onIntermediateImageSet(id, imageInfo);
            }
        }

        @Override
        public void onIntermediateImageFailed(String id, Throwable throwable) {
            if (listener != null) {
                listener.onIntermediateImageFailed(id, throwable);
            }
        }

        /**
         * A release that arrives before a final image or failure reports the load as not shown,
         * using the same timing rules as onFailure.
         */
        @Override
        public void onRelease(String id) {
            if (imageRequestData != null && imageRequestData.requestId.equals(id)) {

                ImageTraceBusinessData businessData = data;
                if (businessData != null && businessData.attachTime > 0
                        && businessData.urls.contains(imageRequestData.urls.get(0))) {
                    data = null;
                    businessData.showInScreen = false;
                    long currentTimeMillis = SystemClock.elapsedRealtime();
                    if (businessData.detachTime <= businessData.attachTime) {
                        businessData.resumeCostTime = currentTimeMillis - businessData.attachTime;
                        businessData.networkCostTime = currentTimeMillis - imageRequestData.submitTime;
                        businessData.fileSize = imageRequestData.getFileSize();
                        businessData.imageType = imageRequestData.getImageType();
                        ImageTraceManager.getInstance().reportData(businessData);
                    } else if (businessData.resumeCostTime > 300) {
                        businessData.networkCostTime = currentTimeMillis - imageRequestData.submitTime;
                        businessData.fileSize = imageRequestData.getFileSize();
                        businessData.imageType = imageRequestData.getImageType();
                        ImageTraceManager.getInstance().reportData(businessData);
                    }
                }
                imageRequestData = null;
            }
            if (listener != null) {
                listener.onRelease(id);
            }
        }
    }
}
