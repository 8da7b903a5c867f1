/*
 * Declares the media chooser's public operations, obtained as an IService. They cover selecting
 * images through a ChooserCallback or a request code, loading recent media, initializing with a
 * Context and ChooserMediaInfo and refreshing, and previewing images or a single video. They also
 * cover opening the publish chooser either directly or as an AbsFragment the caller adds, both
 * configured by PublishChooserParams. Two nested types travel with it: PublishTypeChangeCallback,
 * which PublishChooserParams stores, and SelectState, a mutable holder of a tag, an index, a media
 * list and string extras.
 */
package com.evsaria.android.i_chooser;

import android.app.Activity;
import android.content.Context;

import androidx.annotation.NonNull;

import com.bytedance.ies.uikit.base.AbsFragment;
import com.bytedance.news.common.service.manager.IService;

import java.util.HashMap;
import java.util.List;

/**
 * 媒体选择组件对外提供的接口集合.
 */
public interface IChooserService extends IService {

    @Deprecated
    void selectImages(Activity activity, int maxSelectCount, int selectedCountWhenOpen, int maxVideoDuration, ChooserCallback callback);

    /**
     * Non-deprecated form of selectImages: it adds the isEdit flag and marks activity and callback
     * NonNull.
     */
    void selectImages(@NonNull Activity activity, int maxSelectCount, int selectedCountWhenOpen,
                      int maxVideoDuration, @NonNull ChooserCallback callback, boolean isEdit);

    /**
     * 加载最近的媒体
     */
    List<IChooserModel> getRecentMedias(long id, int loadCount, boolean isPremiere);


    /**
     * 通知Chooser初始化
     */
    void init(Context context, ChooserMediaInfo chooserMediaInfo);

    /**
     * 刷新Media数据
     */
    void refreshMedias();

    /**
     * 关闭媒体选择
     */
    void closeMediaChooser();

    /**
     * 媒体预览
     */
    void previewImages(Activity activity, List<IChooserModel> models, int currentIndex);

    void previewImages(Activity activity, List<IChooserModel> models, int currentIndex, String tag);

    /**
     * 视频预览
     *
     * @param activity    预览界面拉起的Activity
     * @param model      要预览的媒体的model
     */
    void previewVideo(Activity activity, IChooserModel model);

    void setChooserWithPremiereCallbackNull();

    void setChooserWithPremierePicCallbackNull();

    void setChooserWithPremiereLocalCallbackNull();

    int getMaxVideoDuration();

    int getMinVideoDuration();

    long convertToDisplaySeconds(long duration);

    void clearSelectState();

    @Deprecated
    void selectImagesForResult(Activity activity, int maxSelectCount, int selectedCountWhenOpen, int maxVideoDuration, int requestCode);

    @Deprecated
    void selectVideo(Activity activity, ChooserTextPair textPair, ChooserCallback callback);

    @Deprecated
    void selectVideoWithDubbing(Activity activity, ChooserTextPair textPair, ChooserMarker marker);

    /**
     * 唤起选择器入口
     */
    void selectPublishChooser(Activity activity, PublishChooserParams params);

    /**
     * 获取选择器fragment，在activity里添加fragment调用
     */
    AbsFragment getChooserFragment(Activity activity, PublishChooserParams params);

    interface PublishTypeChangeCallback {
        void onTypeChanged(int type);
    }

    /**
     * All four fields are public and mutable, so any holder of the instance can change the
     * selection directly.
     */
    class SelectState {
        public String tag;
        public int index;
        public List<IChooserModel> medias;
        public HashMap<String, String> extras;

        /**
         * reset the select state
         */
        public void reset() {
            // References go back to null rather than to empty collections, so readers must
            // null-check medias and extras after a reset.
            tag = null;
            index = 0;
            medias = null;
            extras = null;
        }
    }
}
