/*
 * Starts reward video ad requests and turns their results into cached video models. A fresh
 * request builds the model, stores it in InnerVideoAd and reports to an ExcitingVideoListener. The
 * "next" and "change" requests reuse the callbacks of the model being replaced, carry its show
 * counters forward and report the new model through IInnerRewardVideoListener. Both paths share
 * handleSuccess, which caches, monitors and forwards the ads, and handleError, which records
 * failures before the caller's listener is told.
 */
package com.ss.android.excitingvideo.sdk;

import androidx.annotation.NonNull;

import com.bytedance.android.ad.rewarded.service.ServiceLocator;
import com.ss.android.ad.lynx.api.ICurrentRewardInfoListener;
import com.ss.android.excitingvideo.ExcitingVideoListener;
import com.ss.android.excitingvideo.ExcitingVideoListenerV2;
import com.ss.android.excitingvideo.IRewardCompleteListener;
import com.ss.android.excitingvideo.model.BaseAd;
import com.ss.android.excitingvideo.model.ExcitingAdParamsModel;
import com.ss.android.excitingvideo.model.VideoAd;
import com.ss.android.excitingvideo.model.VideoCacheModel;
import com.ss.android.excitingvideo.monitor.ExcitingSdkMonitorUtils;
import com.ss.android.excitingvideo.morereward.INextRewardListener;
import com.ss.android.excitingvideo.network.InspireVideoRequest;
import com.ss.android.excitingvideo.track.IPokettoListener;

import java.util.ArrayList;
import java.util.List;

import org.json.JSONException;
import org.json.JSONObject;

public class RewardRequestHelper {
    public static void requestNextRewardVideo(int withMaterialHeight,
                                              ExcitingAdParamsModel paramsModel,
                                              VideoCacheModel oldVideoCacheModel,
                                              IInnerRewardVideoListener innerRewardListener) {
        // Scene "1" counts as showing the next ad, so the new model's count of shows without a
        // change goes up by one.
        String creatorScene = "1";
        innerRequestRewardVideo(creatorScene, withMaterialHeight, paramsModel, oldVideoCacheModel, innerRewardListener);
    }

    /**
     * 换一个激励视频
     */
    public static void changeRewardVideo(int withMaterialHeight,
                                         ExcitingAdParamsModel paramsModel,
                                         VideoCacheModel oldVideoCacheModel,
                                         IInnerRewardVideoListener innerRewardListener) {
        // Scene "2" replaces the current ad, so the count of shows without a change is carried
        // over unchanged.
        String creatorScene = "2";
        innerRequestRewardVideo(creatorScene, withMaterialHeight, paramsModel, oldVideoCacheModel, innerRewardListener);
    }

    /**
     * 激励视频请求
     */
    public static void requestRewardVideo(ExcitingAdParamsModel paramsModel,
                                          final ExcitingVideoListener videoListener) {
        final InspireVideoRequest videoRequest = new InspireVideoRequest(paramsModel);
        // Captured for the error monitor; the success path reads the same flag from paramsModel
        // instead.
        final boolean isPreload = paramsModel.isPreload();
        videoRequest.setAdInfoCallback(new IAdInfoListener() {
            @Override
            public void success(@NonNull final List<BaseAd> list) throws JSONException {
                // The model is cached before onSuccess fires, so the listener can read it from
                // InnerVideoAd. onSuccess is still called when the first ad is not a VideoAd and
                // nothing was cached.
                handleSuccess(videoRequest, paramsModel, list, videoListener);
                if (videoListener != null) {
                    videoListener.onSuccess();
                }
            }

            @Override
            public void error(int errorCode, String errorMsg, JSONObject errorJson) {
                handleError(errorCode, errorMsg, errorJson, videoRequest, isPreload);
                if (videoListener != null) {
                    // V2 listeners also receive the error JSON, while plain listeners get only the
                    // code and message.
                    if (videoListener instanceof ExcitingVideoListenerV2) {
                        ((ExcitingVideoListenerV2)videoListener).onError(errorCode, errorMsg, errorJson);
                    } else {
                        videoListener.onError(errorCode, errorMsg);
                    }
                }
            }
        });
        videoRequest.execute();
    }

    /**
     * 激励视频请求
     * @param creatorScene 场景 1-下一个 2-换一批
     */
    private static void innerRequestRewardVideo(String creatorScene,
                                                       int withMaterialHeight,
                                                       ExcitingAdParamsModel paramsModel,
                                                       VideoCacheModel oldVideoCacheModel,
                                                       final IInnerRewardVideoListener innerRewardListener) {
        // The old model's callbacks are read before the request so they can be attached to the new
        // model. handleSuccess builds that model with only the video listener.
        final IRewardCompleteListener rewardCompleteListenerCopy = oldVideoCacheModel.getRewardCompleteListener();
        final INextRewardListener nextRewardListenerCopy = oldVideoCacheModel.getNextRewardListener();
        final ICurrentRewardInfoListener currentRewardInfoListenerCopy = oldVideoCacheModel.getCurrentRewardInfoListener();
        final ExcitingVideoListener videoListenerCopy = oldVideoCacheModel.getVideoListener();
        // Without a video listener on the old model, no request is sent and neither listener
        // callback runs.
        if (videoListenerCopy == null) {
            return;
        }
        final InspireVideoRequest videoRequest = new InspireVideoRequest(paramsModel,
                creatorScene, withMaterialHeight);
        final boolean isPreload = paramsModel.isPreload();
        videoRequest.setAdInfoCallback(new IAdInfoListener() {
            @Override
            public void success(@NonNull final List<BaseAd> list) {
                VideoCacheModel videoCacheModelNew = handleSuccess(videoRequest, paramsModel, list, videoListenerCopy);
                // A null model means the first ad was not a VideoAd; in that case
                // innerRewardListener is not called at all.
                if (videoCacheModelNew != null) {
                    videoCacheModelNew.setRewardCompleteListener(rewardCompleteListenerCopy);
                    videoCacheModelNew.setNextRewardListener(nextRewardListenerCopy);
                    videoCacheModelNew.setCurrentRewardInfoListener(currentRewardInfoListenerCopy);
                    // Example: an old showTimesWithoutChangeAd of 2 and showTimes of 5 become 3
                    // and 6 for scene "1", and 2 and 6 for scene "2".
                    if ("1".equals(creatorScene)) {
                        videoCacheModelNew.setShowTimesWithoutChangeAd(oldVideoCacheModel.getShowTimesWithoutChangeAd() + 1);
                    } else if ("2".equals(creatorScene)) {
                        videoCacheModelNew.setShowTimesWithoutChangeAd(oldVideoCacheModel.getShowTimesWithoutChangeAd());
                    }
                    videoCacheModelNew.setShowTimes(oldVideoCacheModel.getShowTimes() + 1);
                    innerRewardListener.onSuccess(videoCacheModelNew);
                }
            }

            @Override
            public void error(int errorCode, String errorMsg, JSONObject errorJsonObject) {
                handleError(errorCode, errorMsg, errorJsonObject, videoRequest, isPreload);
                if (innerRewardListener != null) {
                    if (innerRewardListener instanceof ExcitingVideoListenerV2) {
                        ((ExcitingVideoListenerV2)innerRewardListener).onError(errorCode, errorMsg, errorJsonObject);
                    } else {
                        innerRewardListener.onError(errorCode, errorMsg);
                    }
                }
            }
        });
        videoRequest.execute();
    }

    /**
     * Expects a non-empty list, since element 0 decides whether a model is built. Non-video
     * entries are filtered out of the model but are still monitored and forwarded.
     */
    private static VideoCacheModel handleSuccess(InspireVideoRequest adRequest,
                                                 ExcitingAdParamsModel paramsModel,
                                                 List<BaseAd> list,
                                                 final ExcitingVideoListener videoListener) {
        VideoCacheModel videoCacheModel = null;
        BaseAd ad = list.get(0);
        if (ad instanceof VideoAd) {
            ad.getMonitorParams().setDataReceivedCurTime(System.currentTimeMillis());
            videoCacheModel = new VideoCacheModel.Builder()
                    .videoAdList(getVideoAdList(list))
                    .videoListener(videoListener)
                    .build();
            // Stored twice: under the adFrom/creator key, which also starts a preload, and under
            // the default key that is used when adFrom is empty.
            InnerVideoAd.inst().saveVideoCacheModel(paramsModel.getAdFrom(), paramsModel.getCreatorId(), videoCacheModel);
            InnerVideoAd.inst().setVideoCacheModel(videoCacheModel);
        }
        for (final BaseAd baseAd : list) {
            // One monitor record per ad, each carrying the list size, so a three-ad reply logs
            // three records with size 3.
            ExcitingSdkMonitorUtils.monitorAdRequest(adRequest, 1, 0, null, baseAd, list.size(), 1,
                    paramsModel.isPreload());
        }
        // Any registered IPokettoListener receives the whole list, video or not, even when no
        // model was built.
        IPokettoListener pokettoListener = ServiceLocator.get(IPokettoListener.class);
        if (pokettoListener != null) {
            pokettoListener.onRecvInspireAds(list);
        }
        return videoCacheModel;
    }

    private static void handleError(int errorCode, String errorMsg, JSONObject errorJsonObject,
                                    InspireVideoRequest adRequest, boolean isPreload) {
        // Only records the failure; telling the listener is left to the callers.
        ExcitingSdkMonitorUtils.monitorAdRequestError(adRequest, errorCode, errorMsg, errorJsonObject, 1, isPreload);
    }

    private static List<VideoAd> getVideoAdList(List<BaseAd> list) {
        // Keeps list order and drops non-video entries, so a list with no VideoAd gives an empty
        // result.
        List<VideoAd> videoAdList = new ArrayList<>();
        for (BaseAd ad : list) {
            if (ad instanceof VideoAd) {
                videoAdList.add((VideoAd) ad);
            }
        }
        return videoAdList;
    }

    /**
     * 激励视频请求回调接口
     */
    public interface IInnerRewardVideoListener {
        /**
         * 激励视频请求成功回调
         */
        void onSuccess(@NonNull final VideoCacheModel videoCacheModelNew);

        /**
         * 激励视频请求失败回调
         *
         * @param errorCode 错误码
         * @param errorMsg  错误描述
         */
        void onError(final int errorCode, final String errorMsg);
    }
}
