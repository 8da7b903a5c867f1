/*
 * Shows a rewarded video ad as a Lynx dynamic template inside a fragment. onCreate takes the ad,
 * the ad list and the listeners from a VideoCacheModel. onViewCreated then reads the template
 * asynchronously and asks the ILynxViewCreator service to build the view, wiring bridge callbacks
 * for reward progress, video changes and reward requests. Rendering success and runtime readiness
 * arrive as two separate callbacks, and show, pause and back events reach Lynx only once both have
 * come. Any failure on that path calls the fallback callback, and onDestroy works out whether the
 * video counted as complete and reports it to the reward listeners. setParamsModel has to be
 * called before onCreate, because onCreate reads the cache model and ids it stores.
 */
package com.ss.android.excitingvideo.dynamicad;

import android.os.Bundle;
import android.os.Message;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.FrameLayout;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.annotation.StringRes;
import androidx.fragment.app.Fragment;
import androidx.fragment.app.FragmentActivity;

import com.bytedance.android.ad.rewarded.api.IFallbackCallBack;
import com.bytedance.android.ad.rewarded.api.TemplateLoadCallback;
import com.bytedance.android.ad.rewarded.service.ServiceLocator;
import com.ss.android.ad.lynx.api.ICloseListener;
import com.ss.android.ad.lynx.api.ILynxEventListener;
import com.ss.android.ad.lynx.api.ILynxVideoInitService;
import com.ss.android.ad.lynx.api.ILynxVideoInitServiceCreator;
import com.ss.android.ad.lynx.api.ILynxViewCreateStatusListener;
import com.ss.android.ad.lynx.api.ILynxViewCreator;
import com.ss.android.ad.lynx.api.model.AdJs2NativeModel;
import com.ss.android.ad.lynx.api.model.AdJs2NativeParams;
import com.ss.android.ad.lynx.api.model.LynxRootViewModel;
import com.ss.android.ad.lynx.api.model.TemplateDataInfo;
import com.ss.android.ad.lynx.api.model.ViewCreateStatusCode;
import com.ss.android.excitingvideo.ExcitingVideoListener;
import com.ss.android.excitingvideo.IChangeVideoListener;
import com.ss.android.excitingvideo.IDownloadListener;
import com.ss.android.excitingvideo.IFragmentLoadingListener;
import com.ss.android.excitingvideo.INotifyStatusListener;
import com.ss.android.excitingvideo.IRewardCompleteListener;
import com.ss.android.excitingvideo.IRewardOneMoreFragmentListener;
import com.ss.android.excitingvideo.IRewardStateCallBack;
import com.ss.android.excitingvideo.IRewardVideoDownloadListener;
import com.ss.android.excitingvideo.ISendRewardListener;
import com.ss.android.excitingvideo.dynamicad.bridge.AdJs2NativeImpl;
import com.ss.android.excitingvideo.dynamicad.bridge.AdNative2JsModule;
import com.ss.android.excitingvideo.dynamicad.video.LynxVideoController;
import com.ss.android.excitingvideo.dynamicad.video.LynxVideoInitService;
import com.ss.android.excitingvideo.event.FeedbackEventParamsCache;
import com.ss.android.excitingvideo.event.RewardAdEventBusManager;
import com.ss.android.excitingvideo.live.ILiveService;
import com.ss.android.excitingvideo.log.AdLog;
import com.ss.android.excitingvideo.model.AdMeta;
import com.ss.android.excitingvideo.model.ExcitingAdExtraDataModel;
import com.ss.android.excitingvideo.model.ExcitingAdParamsModel;
import com.ss.android.excitingvideo.model.LiveAd;
import com.ss.android.excitingvideo.model.RewardOnceMoreAdParams;
import com.ss.android.excitingvideo.model.StyleInfo;
import com.ss.android.excitingvideo.model.VideoAd;
import com.ss.android.excitingvideo.model.VideoCacheModel;
import com.ss.android.excitingvideo.monitor.ExcitingSdkMonitorUtils;
import com.ss.android.excitingvideo.multireward.DynamicAdDownloadInfo;
import com.ss.android.excitingvideo.multireward.MultiRewardVideoHelper;
import com.ss.android.excitingvideo.sdk.IFragmentBack;
import com.ss.android.excitingvideo.sdk.IFragmentCloseListenerInner;
import com.ss.android.excitingvideo.sdk.InnerVideoAd;
import com.ss.android.excitingvideo.settings.ISettingsDepend;
import com.ss.android.excitingvideo.sixlandingpage.AdSixLandingPageHelper;
import com.ss.android.excitingvideo.utils.AdDataToLynxHelper;
import com.ss.android.excitingvideo.utils.AdInfoToCoinExtraUtils;
import com.ss.android.excitingvideo.utils.FlavorUtils;
import com.ss.android.excitingvideo.utils.IFloatingListener;
import com.ss.android.excitingvideo.utils.ResourcePreloadUtil;
import com.ss.android.excitingvideo.utils.RewardAdEventUtils;
import com.ss.android.excitingvideo.utils.RewardLogUtils;
import com.ss.android.excitingvideo.utils.WeakHandler;
import com.ss.android.excitingvideo.utils.extensions.ExtensionsKt;
import com.ss.android.excitingvideo.video.BaseVideoView;
import com.ss.android.excitingvideo.video.RewardedVideoPlayerEvent;
import com.ss.android.excitingvideo.video.VideoStatusListener;

import java.util.ArrayList;
import java.util.List;
import java.util.Map;
import java.util.concurrent.atomic.AtomicBoolean;

import org.json.JSONException;
import org.json.JSONObject;

/**
 * Passes itself to the Lynx bridge model as the close listener. Through its interfaces it also
 * takes back presses, state-view and loading requests from the video, and late download binding
 * for ads that Lynx switches to.
 */
public class ExcitingVideoDynamicAdFragment extends Fragment
        implements ICloseListener, IFragmentLoadingListener, IRewardVideoDownloadListener, IFragmentBack {

    /**
     * Gets one entry each time the Lynx view asks for a video init service, null controllers
     * included. Entry 0 drives the completion maths, and retry picks the entry at the cache
     * model's current video position.
     */
    private List<LynxVideoController> mVideoControllerList = new ArrayList<>();
    private String mAdFrom;
    private String mCreatorId;
    private FragmentActivity mActivity;
    private VideoAd mVideoAd;
    private VideoCacheModel mVideoCacheModel;
    private FrameLayout mRootView;
    private TemplateReadAsyncTask mTemplateReadAsyncTask;
    private StyleInfo mStyleInfo;
    /**
     * Set on the first pass through destroy(), so the completion callbacks, cache removal and
     * unregistration run at most once.
     */
    private boolean mIsDestroy = false;
    /**
     * This flag and mRuntimeIsReady are set by two independent Lynx callbacks and both are reset
     * at the start of each inflate. isDynamicAdSuccess requires both, which gates every show,
     * pause, back and hidden event sent to Lynx.
     */
    private AtomicBoolean mRenderLynxViewSuccess = new AtomicBoolean(false);
    private AtomicBoolean mRuntimeIsReady = new AtomicBoolean(false);
    /**
     * Multi-reward mode is switched on only when this list holds more than one ad. A single-ad
     * list keeps normal mode, where only mVideoAd is bound for download.
     */
    private List<VideoAd> mVideoAdList;
    /**
     * Records every download binding in the order it was made. unBindDownload and the rebind path
     * of bindDownload walk it, and bindDownloadApp(VideoAd) uses its current size as the new
     * entry's index.
     */
    private List<DynamicAdDownloadInfo> mDynamicAdDownloadInfoList =
            new ArrayList<>();
    /**
     * Guards the check-then-send on the two readiness flags so that exactly one show event follows
     * whichever callback arrives second.
     */
    private final Object mLynxLock = new Object();
    /**
     * When true, resume, pause and back handling ignore the hidden state, and play completion
     * never rebinds downloads.
     */
    private boolean mIsDyStyle;
    /**
     * Taken from isShowMask when the video completes. When true, generateExtraDataModel adds
     * style_type background to later download bindings.
     */
    private boolean mIsShowEndCardForPlayCompleted = false;
    /**
     * Only the first outcome is reported, whether success or fallback, so a later failure after a
     * reported success sends nothing.
     */
    private boolean mMonitorFallbackOnce = false;
    private boolean mIsMultiRewardType = false;
    /**
     * Last state view requested through addRewardStateView; the state callback hands it back from
     * getViewStatus.
     */
    private int mStateViewTag = 1;
    /**
     * Set by close(). A closed fragment still reports completion in executeOnCompleteCallback even
     * when the video could be changed and was not finished.
     */
    private boolean mIsClose = false;
    private ILynxEventListener mLynxEventListener;
    private AdNative2JsModule mNative2JsModule;
    private AdJs2NativeParams mAdJs2NativeParams;
    private IFallbackCallBack mFallbackCallBack;
    /**
     * mWatchedTime and mInspireTime hold milliseconds reported by Lynx and stay at -1 until a
     * notifyStatus message carries them.
     */
    private int mWatchedTime = -1;
    private int mInspireTime = -1;
    /**
     * Extra data reported by Lynx. Its not_need_reward flag selects draw completion, and
     * on_lynx_send_reward triggers the receive_award event.
     */
    private JSONObject mExtraInfo;
    /**
     * Coin data sent with the receive_award event, filled from Lynx stage reports and from
     * sendReward maps.
     */
    private JSONObject mCoinExtraData;
    private LynxEmbeddedInitServiceCreatorImpl mLynxEmbeddedInitServiceCreator;
    private ExcitingVideoListener mVideoListener;
    /**
     * Source reported by the loaded template. A value of 2 blocks the one-time reload when view
     * creation fails.
     */
    private int mTemplateDataSource;
    private BaseVideoView mBaseVideoView;
    private ExcitingAdParamsModel mAdParamsModel;
    private IRewardCompleteListener mRewardCompleteListener;
    private IFragmentCloseListenerInner mFragmentCloseListenerInner;
    private boolean mHasInspire;
    /**
     * Registered on the event bus after rendering succeeds; it forwards each status-change event
     * to Lynx through mNative2JsModule.
     */
    private RewardAdEventBusManager.IRewardAdEventHandler mLynxRewardAdEventEventSender;

    // 模板读取并渲染的次数
    private int mLoadAndRenderTime = 0;
    /**
     * With 10 checks 1000 ms apart, availability is tested up to ten times, and the unavailable
     * status is sent about ten seconds after the first check.
     */
    private final int AD_LIVE_CHECK_TIMES = 10;
    private final long AD_LIVE_CHECK_INTERVAL_MILLIS = 1000;

    /**
     * Copied from the reward-once-more params. It switches the final reward types from 1 and 2 to
     * 3 and 4.
     */
    private boolean mRewardOneMoreScene;
    private IRewardOneMoreFragmentListener mIRewardOneMoreFragmentListener;
    private RewardOnceMoreAdParams mRewardOnceMoreAdParams;

    /**
     * Uses the model from setParamsModel when one was given, otherwise looks the cache up by ad
     * source and creator id. With no ad it logs, closes and returns before the multi-reward and
     * timing steps, so those can assume mVideoAd is set.
     */
    @Override
    public void onCreate(@Nullable Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        mIsDyStyle = FlavorUtils.isAweme();
        if (mVideoCacheModel == null) {
            mVideoCacheModel = InnerVideoAd.inst().getVideoCacheModel(mAdFrom, mCreatorId);
        }
        if (mVideoCacheModel != null) {
            mVideoAd = mVideoCacheModel.getVideoAd();
            mVideoAdList = mVideoCacheModel.getVideoAdList();
            mVideoListener = mVideoCacheModel.getVideoListener();
            mRewardCompleteListener = mVideoCacheModel.getRewardCompleteListener();
        }
        if (mVideoAd == null) {
            ExcitingSdkMonitorUtils.monitorInvaildAdModel(mAdFrom, mCreatorId, "4");
            close();
            return;
        }
        // Only optional or multi reward ads with more than one ad in the list use per-ad download
        // bindings.
        if (mVideoAd.isOptionalRewardType() || mVideoAd.isMultiRewardType()) {
            if (mVideoAdList != null && mVideoAdList.size() > 1) {
                mIsMultiRewardType = true;
            }
        }

        if (mVideoAd.getMonitorParams() != null) {
            // Start timestamp for the dynamic-ad timing metrics; the later stamps are set by
            // updateDynamicTempLoadSuccCurTime and monitorLynxRenderTime.
            mVideoAd.getMonitorParams().setDynamicStartCurTime(System.currentTimeMillis());
        }
        monitorStageCoin();
        RewardLogUtils.aLogInfo("ExcitingVideoDynamicAdFragment onCreate()");
    }

    /**
     * Logs only when coin-extra presence and the stage-reward flag disagree. For example, a coin
     * extra string on an ad that is not a stage-reward ad is logged, while both present or both
     * absent log nothing.
     */
    private void monitorStageCoin() {
        boolean coinExtra = (mAdParamsModel != null && !TextUtils.isEmpty(mAdParamsModel.getCoinExtraStr()))
                || mVideoAd.stageScoreAmountNotNull();
        boolean stageReward = mVideoAd.isStageRewardAd();
        if (coinExtra ^ stageReward) {
            boolean preparePreloadTask = mAdParamsModel != null && !TextUtils.isEmpty(mAdParamsModel.getTaskParams());
            ExcitingSdkMonitorUtils.monitorLogInfo(
                    mVideoAd,
                    0,
                    "dyna coinExtra: " + coinExtra + ", stageReward: " + stageReward + ", preload: "
                        + preparePreloadTask,
                    null,
                    1);
        }
    }

    /**
     * Creates the root FrameLayout before checking the container, then falls back and returns null
     * when there is no container. A null view means the fragment framework skips onViewCreated, so
     * no template is read.
     */
    @Nullable
    @Override
    public View onCreateView(@NonNull LayoutInflater inflater, @Nullable ViewGroup container,
            @Nullable Bundle savedInstanceState) {
        mActivity = getActivity();
        AdSixLandingPageHelper.initSixLandingPageParams(mActivity, mVideoCacheModel);
        mRootView = new FrameLayout(getContext());
        if (container == null) {
            fallback();
            monitorFallback(false, "container is null");
            return null;
        }
        return mRootView;
    }

    /**
     * extractData has to run first, since readTemplateAndInflate falls back when mStyleInfo is
     * still null.
     */
    @Override
    public void onViewCreated(@NonNull View view, @Nullable Bundle savedInstanceState) {
        super.onViewCreated(view, savedInstanceState);
        extractData();
        readTemplateAndInflate();
    }

    /**
     * When the params model is null, the ad source and creator id keep their earlier values while
     * the cache model is still replaced.
     */
    public void setParamsModel(ExcitingAdParamsModel adParamsModel, VideoCacheModel videoCacheModel) {
        mAdParamsModel = adParamsModel;
        mVideoCacheModel = videoCacheModel;
        if (mAdParamsModel != null) {
            mAdFrom = adParamsModel.getAdFrom();
            mCreatorId = adParamsModel.getCreatorId();
        }
    }

    /**
     * With no ad it finishes the host activity and leaves mStyleInfo null, so the following
     * readTemplateAndInflate call falls back as well.
     */
    private void extractData() {
        if (mVideoAd == null) {
            if (mActivity != null) {
                mActivity.finish();
            }
            return;
        }
        AdMeta adMeta = mVideoAd.getAdMeta();
        if (adMeta != null && adMeta.getStyleInfo() != null) {
            StyleInfo styleInfo = adMeta.getStyleInfo();
            if (styleInfo != null) {
                mStyleInfo = styleInfo;
            }
        }
    }

    /**
     * Each call counts one more load-and-render attempt; the view-creation onFail callback may
     * call it a second time.
     */
    private void readTemplateAndInflate() {
        if (mStyleInfo == null) {
            fallback();
            monitorFallback(false, "style_info is null");
            return;
        }
        mLoadAndRenderTime++;
        if (mVideoAd != null && mVideoAd.getMonitorParams() != null) {
            // The lynx status goes to 1 here, then to 3 or 2 once the template read succeeds or
            // fails, and to 4 once the view renders.
            mVideoAd.getMonitorParams().setLynxStatus(1);
        }
        mTemplateReadAsyncTask =
                new TemplateReadAsyncTask(getContext(), mVideoAd, mStyleInfo, mLoadAndRenderTime,
                    shouldDisableTemplateMemoryCache(), new TemplateLoadCallback() {
                            @Override
                            public void onSuccess(TemplateDataInfo templateDataInfo) {
                                RewardLogUtils.aLogInfo(
                                        "ExcitingVideoDynamicAdFragment read template success()");
                                // The template-loaded time is stamped before inflation starts, and
                                // the source is stored before inflating so a view-creation failure
                                // can consult it.
                                updateDynamicTempLoadSuccCurTime(System.currentTimeMillis());
                                mTemplateDataSource = templateDataInfo.getSource();
                                inflateDynamicAdView(templateDataInfo);
                                ExcitingSdkMonitorUtils.monitorLynxTemplateLoadTime(mVideoAd, true, 1);
                                if (mVideoAd != null && mVideoAd.getMonitorParams() != null) {
                                    mVideoAd.getMonitorParams().setLynxStatus(3);
                                }
                            }

                            @Override
                            public void onFail() {
                                RewardLogUtils.aLogInfo(
                                        "ExcitingVideoDynamicAdFragment read template onFail()");
                                // A failed read ends the dynamic path: the fallback is requested
                                // and reported, with no retry from here.
                                fallback();
                                ExcitingSdkMonitorUtils.monitorLynxTemplateLoadTime(mVideoAd, false, 1);
                                monitorFallback(false, "read template fail");
                                if (mVideoAd != null && mVideoAd.getMonitorParams() != null) {
                                    mVideoAd.getMonitorParams().setLynxStatus(2);
                                }
                            }
                        });
        mTemplateReadAsyncTask.execute();
    }

    /**
     * Resets both readiness flags so a reload starts from scratch. It then builds the JS bridge
     * with reward, video-change and reward-request listeners and hands everything to the Lynx view
     * creator, whose callbacks finish or abandon the setup.
     */
    private void inflateDynamicAdView(TemplateDataInfo templateDataInfo) {
        mRuntimeIsReady.set(false);
        mRenderLynxViewSuccess.set(false);
        ILynxViewCreator lynxViewCreator = ServiceLocator.get(ILynxViewCreator.class);
        if (lynxViewCreator == null) {
            fallback();
            monitorFallback(false, "lynxViewCreator is null");
            return;
        }

        AdJs2NativeImpl adJs2NativeImpl = new AdJs2NativeImpl(1);
        adJs2NativeImpl.setNotifyStatusListener(new INotifyStatusListener() {
            @Override
            public void notifyStatus(JSONObject jsonObject) {
                RewardLogUtils.debug(
                        "notifyStatus() called with: params = [" + jsonObject + "]");
                handleRewardEvent(jsonObject);
            }

            /**
             * 处理Lynx回传的奖励进度，需要时发送阶段奖励
             * @param jsonObject jsonObject
             */
            public void handleRewardEvent(JSONObject jsonObject) {
                // Inspire and watched times are recorded before the listener check, so
                // executeOnCompleteCallback can use them even when no reward listener exists. A
                // missing key keeps the previous value and reward_stage defaults to 0.
                int rewardStage = jsonObject.optInt("reward_stage");
                mInspireTime = jsonObject.optInt("inspire_time", mInspireTime);
                mWatchedTime = jsonObject.optInt("watched_time", mWatchedTime);
                if (mVideoAd == null || mRewardCompleteListener == null) {
                    return;
                }
                // Only messages with an extra key change reward state. When extra is present but
                // not a JSON object, optJSONObject gives null and the native reward-again path
                // runs instead.
                if (jsonObject.has("extra")) {
                    mExtraInfo = jsonObject.optJSONObject("extra");
                    if (mExtraInfo != null) {
                        // Both flags count only when the value is exactly 1; missing keys read as
                        // 0, which turns Lynx stage reward off on the ad.
                        boolean sendReward = mExtraInfo.optInt("send_reward") == 1;
                        boolean isRewardStage = mExtraInfo.optInt("is_reward_stage") == 1;
                        mVideoAd.setLynxStageReward(isRewardStage);
                        if (isRewardStage) {
                            try {
                                handlePlatformDifference(rewardStage, mExtraInfo);
                            } catch (JSONException e) {
                                e.printStackTrace();
                            }
                        }
                        // A reward-again callback of type 4 is issued here only when Lynx asks for
                        // it, the cache model allows it and the once-more params have not recorded
                        // a sent award.
                        if (sendReward && canSendAward() && mRewardOnceMoreAdParams != null) {
                            IRewardCompleteListener.RewardCompleteParams rewardCompleteParams =
                                IRewardCompleteListener.buildNextRewardParams(mWatchedTime, mInspireTime,
                                    mRewardOnceMoreAdParams, 1000,
                                    mVideoCacheModel);
                            rewardCompleteParams.setExtraInfo(
                                    AdInfoToCoinExtraUtils.addAdInfoToExtraInfo(mVideoAd, mExtraInfo));
                            mRewardCompleteListener.onRewardComplete(4,
                                    rewardCompleteParams);
                        }
                    } else {
                        normalRewardAgain();
                    }
                }
            }

            // Skipped on the Toutiao flavor and when the ad disables native reward sending.
            // Otherwise it needs a reported watched time at least equal to the inspire time, for
            // example 16000 against 15000.
            private void normalRewardAgain() {
                if (FlavorUtils.isToutiao()) {
                    return;
                }
                if (mVideoAd.isDisableNativeSendReward()) {
                    return;
                }
                if (canSendAward() && mWatchedTime != -1 && mWatchedTime >= mInspireTime
                        && mRewardOnceMoreAdParams != null) {
                    IRewardCompleteListener.RewardCompleteParams rewardCompleteParams =
                        IRewardCompleteListener
                            .buildNextRewardParams(mWatchedTime, mInspireTime, mRewardOnceMoreAdParams, mVideoCacheModel);
                    mRewardCompleteListener.onRewardComplete(
                            4, rewardCompleteParams);
                }
            }

            // On Toutiao the stage goes into the coin data as reward_stage. Otherwise the stage is
            // written back into the extra object, and ad_stage and award_stage are copied into the
            // coin data, reading 0 when absent.
            private void handlePlatformDifference(int rewardStage,
                                                  JSONObject jsonObject) throws JSONException {
                if (mCoinExtraData == null) {
                    mCoinExtraData = new JSONObject();
                }
                if (FlavorUtils.isToutiao()) {
                    mCoinExtraData.put("reward_stage", rewardStage);
                } else {
                    jsonObject.put("reward_stage", rewardStage);
                    mCoinExtraData.put("ad_stage", jsonObject.optInt("ad_stage"));
                    mCoinExtraData.put("award_stage", jsonObject.optInt("award_stage"));
                }
            }
        });
        adJs2NativeImpl.setChangeVideoListener(new IChangeVideoListener() {
            @Override
            public void changeVideoAd(VideoAd videoAd) {
                // Lynx switching ads replaces mVideoAd and rebinds its download.
                updateVideoAd(videoAd);
            }
        });

        // Merges the maps into the extra and coin objects, keeping keys that were there before. It
        // returns true only when a reward-again callback was actually issued, not when only the
        // receive_award event was sent.
        adJs2NativeImpl.setSendRewardListener(new ISendRewardListener() {
            @Override
            public boolean sendReward(boolean withRewardAgain, Map<String, ?> extraMap,
                                      Map<String, ?> coinExtraMap) {
                if (extraMap != null) {
                    if (mExtraInfo == null) {
                        mExtraInfo = new JSONObject();
                    }
                    ExtensionsKt.putAll(mExtraInfo, extraMap);
                }
                if (coinExtraMap != null) {
                    if (mCoinExtraData == null) {
                        mCoinExtraData = new JSONObject();
                    }
                    ExtensionsKt.putAll(mCoinExtraData, coinExtraMap);
                }
                if (mExtraInfo != null && mExtraInfo.optInt("on_lynx_send_reward") == 1) {
                    sendReceiveAwardEvent();
                    // The inspire time is passed as both watched and needed time, so this report
                    // always counts as a full watch.
                    ExcitingSdkMonitorUtils.monitorReceiveAward(mVideoAd,
                            mVideoAd.getInspireTime(),
                            mVideoAd.getInspireTime(),
                            mVideoCacheModel != null ? mVideoCacheModel.getShowTimesWithoutChangeAd() : 1,
                            AdInfoToCoinExtraUtils.addAdInfoToExtraInfo(mVideoAd, mExtraInfo));
                }
                if (withRewardAgain && canSendAward() && mRewardOnceMoreAdParams != null) {
                    IRewardCompleteListener.RewardCompleteParams rewardCompleteParams =
                        IRewardCompleteListener
                            .buildNextRewardParams(mWatchedTime, mInspireTime, mRewardOnceMoreAdParams,
                                1000, mVideoCacheModel);
                    rewardCompleteParams.setExtraInfo(
                            AdInfoToCoinExtraUtils.addAdInfoToExtraInfo(mVideoAd, mExtraInfo));
                    mRewardCompleteListener.onRewardComplete(4,
                            rewardCompleteParams);
                    return true;
                }
                return false;
            }
        });
        adJs2NativeImpl.setVideoCacheModel(mVideoCacheModel);

        // The fragment itself is the close listener. Adding the bridge as a lifecycle observer
        // ties it to this fragment's lifecycle.
        AdJs2NativeModel adJs2NativeModel = new AdJs2NativeModel.Builder().setAdObject(mVideoCacheModel)
            .setJs2NativeListener(adJs2NativeImpl).setCloseListener(this).build();
        getLifecycle().addObserver(adJs2NativeImpl);
        mAdJs2NativeParams = new AdJs2NativeParams(adJs2NativeModel, getFragmentManager());

        // Kept in a field so updateVideoAd can point it at a new ad later.
        mLynxEmbeddedInitServiceCreator =
                new LynxEmbeddedInitServiceCreatorImpl(mActivity, mVideoCacheModel);

        // The ad data for Lynx is built from the current ad, the list, the params and the
        // once-more listener. The same cache flag used for the template read is passed again.
        lynxViewCreator.createView(mActivity,
            templateDataInfo,
            AdDataToLynxHelper.getAdDataToLynx(mVideoAd, mVideoAdList, mAdParamsModel,
                    mIRewardOneMoreFragmentListener),
            mAdJs2NativeParams,
            new ILynxViewCreateStatusListener() {
                @Override
                public void onSuccess(LynxRootViewModel lynxRootViewModel) {
                    FrameLayout frameLayout = lynxRootViewModel.getRootView();
                    // A render without a root view is treated as a failure: fallback and report,
                    // with nothing attached.
                    if (frameLayout == null) {
                        fallback();
                        monitorFallback(false, "lynx root view is null");
                        return;
                    }
                    if (ServiceLocator.get(IFloatingListener.class) != null) {
                        ServiceLocator.get(IFloatingListener.class).openLynxDebugTool(frameLayout);
                    }
                    if (mVideoAd != null && mVideoAd.getMonitorParams() != null) {
                        mVideoAd.getMonitorParams().setLynxStatus(4);
                    }
                    mRootView.addView(frameLayout, ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.MATCH_PARENT);
                    mLynxEventListener = lynxRootViewModel.getLynxEventListener();
                    // Registered globally so other components can reach Lynx; destroy() or
                    // onDestroy removes it again.
                    ServiceLocator.registerInstance(ILynxEventListener.class, mLynxEventListener);

                    if (mVideoCacheModel != null) {
                        mVideoCacheModel.createLiveAdManagerCache(mLynxEventListener);
                    }

                    mNative2JsModule = new AdNative2JsModule(mLynxEventListener);
                    // mNative2JsModule is assigned before the lock. If onRuntimeReady arrives
                    // second it finds the module set, and if it arrives first the render flag is
                    // still false, so it never touches a null module.
                    synchronized (mLynxLock) {
                        mRenderLynxViewSuccess.set(true);
                        if (mRuntimeIsReady.get()) {
                            mNative2JsModule.sendShowEvent();
                        }
                    }
                    mLynxRewardAdEventEventSender = event -> mNative2JsModule.sendStatusChangeEvent(event);

                    int feedbackChangedTimes = 0;
                    if (mAdParamsModel != null) {
                        feedbackChangedTimes = mAdParamsModel.getFeedbackChangedTimes();
                    }
                    boolean enableFeedbackChange = mVideoAd != null && mVideoAd.getSdkAbTestParams() != null
                            && mVideoAd.getSdkAbTestParams().getEnableFeedbackChange();

                    // Feedback change settings are published before the event handler is
                    // installed; the count falls back to 0 without params, and the flag to false
                    // without AB params.
                    FeedbackEventParamsCache.INSTANCE.setParams(feedbackChangedTimes, enableFeedbackChange);

                    RewardAdEventBusManager.INSTANCE.setEventHandler(mLynxRewardAdEventEventSender);
                    // The first binding after render uses the Lynx listener and does not unbind
                    // anything first.
                    bindDownload(true, mLynxEventListener, false);
                    monitorLynxRenderTime(System.currentTimeMillis());
                    // Only the Toutiao flavor checks the live plugin, and only for direct live
                    // ads.
                    if (FlavorUtils.isToutiao() && mVideoAd instanceof LiveAd && ((LiveAd) mVideoAd).isDirectLive()) {
                        // 检查直播插件是否可用，最多10次，每次间隔1秒
                        checkAdLivePlugin(AD_LIVE_CHECK_TIMES, AD_LIVE_CHECK_INTERVAL_MILLIS);
                    }
                    monitorFallback(true, null);
                    RewardLogUtils.aLogInfo("ExcitingVideoDynamicAdFragment load lynx success");
                }

                @Override
                public void onRuntimeReady() {
                    synchronized (mLynxLock) {
                        mRuntimeIsReady.set(true);
                        if (mRenderLynxViewSuccess.get()) {
                            mNative2JsModule.sendShowEvent();
                        }
                    }
                }

                @Override
                public void onFail(ViewCreateStatusCode viewCreateStatusCode,
                                   String errorMsg) {
                    if (mLoadAndRenderTime == 1 && mTemplateDataSource != 2
                            && ServiceLocator.get(ISettingsDepend.class) != null
                            && ServiceLocator.get(ISettingsDepend.class).enableReloadTemplateData()) {
                        readTemplateAndInflate();
                    } else {
                        fallback();
                        ExcitingSdkMonitorUtils.monitorLynxRenderError(mVideoAd, 0,
                                "viewCreateStatusCode = " + viewCreateStatusCode + ", msg = " + errorMsg,
                                1);
                        monitorFallback(false, "lynx view create failed: viewCreateStatusCode = "
                                + viewCreateStatusCode + ", msg = " + errorMsg);
                    }
                    ExcitingSdkMonitorUtils.monitorLoadTemplateError(mVideoAd, mTemplateDataSource, 0,
                            "viewCreateStatusCode = " + viewCreateStatusCode + ", msg = " + errorMsg,
                            1);
                    RewardLogUtils.aLogInfo(
                            "ExcitingVideoDynamicAdFragment load lynx fail, errorMsg = " + errorMsg);
                }

                // Render errors reported here are only logged; they cause neither a fallback nor a
                // reload.
                @Override
                public void onReceivedError(int errorCode, String info) {
                    ExcitingSdkMonitorUtils.monitorLynxRenderError(mVideoAd, errorCode, "errorCode = "
                            + errorCode + ", msg = " + info, 1);
                    RewardLogUtils.aLogInfo(
                            "ExcitingVideoDynamicAdFragment load lynx onReceivedError(), errorCode = " + errorCode
                            + ", info = " + info);
                }
            }, new ILynxVideoInitServiceCreator() {

                // Each call builds a new video service and controller. The controller is appended
                // to mVideoControllerList and mBaseVideoView is replaced, so the state views
                // follow the most recently created video view.
                @Override
                public ILynxVideoInitService create() {
                    LynxVideoInitService lynxVideoInitService =
                            new LynxVideoInitService(mActivity, mVideoCacheModel,
                                1,
                                new RewardedVideoPlayerEvent(mActivity, mVideoAd, true));
                    LynxVideoController lynxVideoController = lynxVideoInitService.getVideoController();
                    mBaseVideoView = lynxVideoInitService.getVideoView();
                    mVideoControllerList.add(lynxVideoController);
                    if (lynxVideoController != null) {
                        lynxVideoController.setCustomVideoStatusListener(new VideoStatusListener() {
                            @Override
                            public void onStartPlay() {
                                // Preloading waits for playback to start.
                                executePreloadAction();
                            }

                            @Override
                            public void onPause() {
                            }

                            @Override
                            public void onPlay() {
                            }

                            @Override
                            public void onRenderFirstFrame(int preloadWhenIndex5) {
                            }

                            // Sends a native reward-again callback once progress reaches the ad's
                            // inspire time. It is suppressed while Lynx runs stage rewards, when
                            // native sending is disabled, or when canSendAward says no.
                            @Override
                            public void onPlayProgress(int progress, int duration) {
                                if (mVideoAd == null) {
                                    return;
                                }
                                if (progress >= mVideoAd.getInspireTime()
                                        && canSendAward() && !mVideoAd.isLynxStageReward()
                                        && !mVideoAd.isDisableNativeSendReward()
                                        && mRewardCompleteListener != null && mRewardOnceMoreAdParams != null) {
                                    IRewardCompleteListener.RewardCompleteParams rewardCompleteParams =
                                        IRewardCompleteListener.buildNextRewardParams(progress,
                                                mVideoAd.getInspireTime(), mRewardOnceMoreAdParams,
                                                1000, mVideoCacheModel);
                                    rewardCompleteParams.setExtraInfo(
                                            AdInfoToCoinExtraUtils.addAdInfoToExtraInfo(mVideoAd, null));
                                    mRewardCompleteListener.onRewardComplete(
                                            4, rewardCompleteParams);
                                }
                            }

                            @Override
                            public void onComplete() {
                                // A masked end card on a non-Aweme build without the six landing
                                // page rebinds all recorded downloads, so their extra data now
                                // carries style_type background.
                                mIsShowEndCardForPlayCompleted = mVideoAd.isShowMask();
                                if (!mIsDyStyle && mIsShowEndCardForPlayCompleted
                                        && !AdSixLandingPageHelper.canShowSixLandingPage(mVideoCacheModel)) {
                                    bindDownload(false, null, false);
                                }
                            }

                            @Override
                            public void onError(int errorCode, String errorMsg) {
                                // Playback errors show state view 2, whose retry is handled by
                                // mIRewardStateCallBack.
                                addRewardStateView(2);
                            }
                        });
                    }
                    return lynxVideoInitService;
                }
            }, mLynxEmbeddedInitServiceCreator, mVideoAd != null && mVideoAd.getAdMeta() != null
                    ? mVideoAd.getAdMeta().getComponents() : null, shouldDisableTemplateMemoryCache());
    }


    // 检查直播插件是否可用，不可用时按间隔重试
    private void checkAdLivePlugin(int checkTimes, long checkIntervalMillis) {
        // Unavailable results re-post this method with one check fewer. With 10 and 1000, checks
        // run at 0 to 9 seconds and the count reaches 0 at 10 seconds, which reports status 0.
        // Without a handler there is no retry and no status is sent.
        ILiveService liveService = ServiceLocator.get(ILiveService.class);
        if (liveService == null || checkTimes <= 0) {
            mNative2JsModule.sendPluginStatusEvent("ad_live", "0");
            ExcitingSdkMonitorUtils.monitorLogInfo(mVideoAd, 15, "checkLiveNotAvailable", null, 1);
            return;
        }

        if (liveService.isLiveAvailable()) {
            mNative2JsModule.sendPluginStatusEvent("ad_live", "1");
            ExcitingSdkMonitorUtils.monitorLogInfo(mVideoAd, 14, "", null, 1);
        } else {
            if (mHandler != null) {
                mHandler.postDelayed(new Runnable() {
                    @Override
                    public void run() {
                        checkAdLivePlugin(checkTimes - 1, checkIntervalMillis);
                    }
                }, checkIntervalMillis);
            }
        }
    }

    /**
     * 是否能发送奖励，满足[次数可领取]并且[没有领取]时才能发送奖励。
     *
     * @return true表示能发送金币
     */
    private boolean canSendAward() {
        // Needs the cache model's show count above 1; a count of 1 blocks every reward-again path
        // in this class.
        return mVideoCacheModel != null && mVideoCacheModel.getShowTimesWithoutChangeAd() > 1
            && mRewardOnceMoreAdParams != null && !mRewardOnceMoreAdParams.hasSentAward();
    }

    /**
     * Exceptions from preloading are only logged, so video start handling continues.
     */
    private void executePreloadAction() {
        try {
            ResourcePreloadUtil.preloadMicroApp(mVideoAd);
            ResourcePreloadUtil.preloadNativeSite(mVideoAd);
        } catch (Exception e) {
            ExcitingSdkMonitorUtils.monitorLogInfo(mVideoAd, 1, e.toString(), e, 1);
        }
    }

    /**
     * With needBind, multi mode binds every app-type ad with its list index and ignores
     * unbindBeforeAction. Normal mode can clear old bindings first, then binds mVideoAd. Without
     * needBind it neither adds nor removes records and only rebinds the recorded ones with
     * refreshed extra data.
     */
    private void bindDownload(boolean needBind, ILynxEventListener lynxEventListener,
                              boolean unbindBeforeAction) {
        if (needBind) {
            //多个广告，每个广告一个下载回调
            if (mIsMultiRewardType) {
                for (int i = 0; i < mVideoAdList.size(); i++) {
                    VideoAd videoAd = mVideoAdList.get(i);
                    if (videoAd != null && ServiceLocator.get(IDownloadListener.class) != null) {
                        if (videoAd.getType().equals("app")) {
                            AdNative2JsModule.DynamicAdDownloadStatus downloadStatus =
                                    new AdNative2JsModule.DynamicAdDownloadStatus(lynxEventListener, i);
                            bindDownloadApp(downloadStatus, videoAd);
                        }
                    }
                }
            } else {
                //普通模式 下载一个回调
                if (unbindBeforeAction) {
                    if (mDynamicAdDownloadInfoList != null && mDynamicAdDownloadInfoList.size() > 0) {
                        unBindDownload();
                        mDynamicAdDownloadInfoList.clear();
                    }
                }
                if (mVideoAd != null && ServiceLocator.get(IDownloadListener.class) != null) {
                    if ("app".equals(mVideoAd.getType())) {
                        AdNative2JsModule.DynamicAdDownloadStatus downloadStatus =
                                new AdNative2JsModule.DynamicAdDownloadStatus(lynxEventListener);
                        AdSixLandingPageHelper.setDynamicAdDownloadStatus(downloadStatus, mVideoCacheModel);
                        bindDownloadApp(downloadStatus, mVideoAd);
                    }
                }
            }
        } else {
            // This rebind path runs from onResume and from play completion; entries lacking a
            // status or an ad are skipped.
            if (mDynamicAdDownloadInfoList != null && mDynamicAdDownloadInfoList.size() > 0) {
                for (DynamicAdDownloadInfo downloadInfo : mDynamicAdDownloadInfoList) {
                    if (downloadInfo != null && downloadInfo.getDynamicAdDownloadStatus() != null
                            && downloadInfo.getVideoAd() != null) {
                        VideoAd videoAd = downloadInfo.getVideoAd();
                        generateExtraDataModel(videoAd);
                        ServiceLocator.get(IDownloadListener.class).bind(mActivity, videoAd.getId(),
                                videoAd.getDownloadUrl(), downloadInfo.getDynamicAdDownloadStatus(), videoAd);
                    }
                }
            }
        }
    }

    /**
     * Does nothing before the Lynx view has rendered, or when an entry with the same ad id is
     * already recorded. A new entry takes the current list size as its index, for example 2 when
     * two ads are already bound.
     */
    @Override
    public void bindDownloadApp(VideoAd videoAd) {
        boolean hasBind = false;
        for (DynamicAdDownloadInfo mDynamicAdDownloadInfo : mDynamicAdDownloadInfoList) {
            if (mDynamicAdDownloadInfo.getVideoAd().getId() == videoAd.getId()) {
                hasBind =  true;
            }
            if (hasBind) {
                break;
            }
        }
        if (mLynxEventListener != null && !hasBind) {
            AdNative2JsModule.DynamicAdDownloadStatus downloadStatus =
                    new AdNative2JsModule.DynamicAdDownloadStatus(mLynxEventListener, mDynamicAdDownloadInfoList.size());
            bindDownloadApp(downloadStatus, videoAd);
        }
    }

    /**
     * The record is added and the extra data generated before binding, so the ad handed to the
     * download service already carries dynamic_style.
     */
    private void bindDownloadApp(AdNative2JsModule.DynamicAdDownloadStatus downloadStatus, VideoAd videoAd) {
        mDynamicAdDownloadInfoList.add(
                new DynamicAdDownloadInfo(downloadStatus, videoAd));
        generateExtraDataModel(videoAd);
        ServiceLocator.get(IDownloadListener.class).bind(mActivity, videoAd.getId(),
                videoAd.getDownloadUrl(), downloadStatus, videoAd);
    }

    /**
     * Unbinds without clearing the records, so onResume can bind the same entries again.
     */
    private void unBindDownload() {
        if (mDynamicAdDownloadInfoList != null && mDynamicAdDownloadInfoList.size() > 0) {
            for (DynamicAdDownloadInfo downloadInfo : mDynamicAdDownloadInfoList) {
                if (downloadInfo != null && downloadInfo.getDynamicAdDownloadStatus() != null
                        && downloadInfo.getVideoAd() != null) {
                    VideoAd videoAd = downloadInfo.getVideoAd();
                    ServiceLocator.get(IDownloadListener.class).unbind(mActivity, videoAd.getDownloadUrl(),
                            videoAd);
                }
            }
        }
    }

    /**
     * On non-Aweme builds a hidden fragment does nothing here. Otherwise the show event and
     * download rebinding happen only once the ad is fully up.
     */
    @Override
    public void onResume() {
        super.onResume();
        if (!mIsDyStyle && isHidden()) {
            return;
        }
        if (isDynamicAdSuccess()) {
            mNative2JsModule.sendShowEvent();
            bindDownload(false, null, false);
        }
        RewardLogUtils.aLogInfo("ExcitingVideoDynamicAdFragment onResume()");
    }

    /**
     * Mirrors onResume: the show-over event and unbinding happen only when the ad is fully up and,
     * outside Aweme, visible.
     */
    @Override
    public void onPause() {
        super.onPause();
        if (!mIsDyStyle && isHidden()) {
            return;
        }
        if (isDynamicAdSuccess()) {
            mNative2JsModule.sendShowOverEvent();
            unBindDownload();
        }
        RewardLogUtils.aLogInfo("ExcitingVideoDynamicAdFragment onPause()");
    }

    /**
     * Consumes the back press only when the ad is fully up, forwarding it to Lynx; in every other
     * case it returns false so the host handles it.
     */
    @Override
    public boolean onBackPressed() {
        if (!mIsDyStyle && isHidden()) {
            return false;
        } else if (isDynamicAdSuccess() && mNative2JsModule != null) {
            mNative2JsModule.sendBackPressedEvent();
            return true;
        }
        return false;
    }

    @Override
    public void onDestroy() {
        super.onDestroy();
        // Completion callbacks run only if the dynamic view both rendered and got its runtime
        // ready. Global registrations are cleared whenever the view rendered. Video controllers
        // and the template task are released in every case.
        if (isDynamicAdSuccess()) {
            destroy();
        } else if (mRenderLynxViewSuccess.get()) {
            ServiceLocator.unregister(ILynxEventListener.class);
            RewardAdEventBusManager.INSTANCE.clearEventHandler();
        }
        releaseVideoController();
        // Only a task that is still running is cancelled and dropped; a finished one keeps its
        // reference.
        if (mTemplateReadAsyncTask != null && !mTemplateReadAsyncTask.isCancelled()
                && !mTemplateReadAsyncTask.isFinished()) {
            mTemplateReadAsyncTask.cancel(true);
            mTemplateReadAsyncTask = null;
        }

        if (mVideoCacheModel != null) {
            mVideoCacheModel.getLiveAdManagerCache().clear();
        }
        RewardLogUtils.aLogInfo("ExcitingVideoDynamicAdFragment onDestroy()");
    }

    /**
     * Releases every created controller, whether or not its video ever played.
     */
    private void releaseVideoController() {
        if (mVideoControllerList != null && mVideoControllerList.size() > 0) {
            for (LynxVideoController lynxVideoController : mVideoControllerList) {
                if (lynxVideoController != null) {
                    lynxVideoController.release();
                }
            }
        }
    }

    /**
     * Hidden changes are passed to Lynx as show-over and show events only when the ad is fully up.
     */
    @Override
    public void onHiddenChanged(boolean hidden) {
        super.onHiddenChanged(hidden);
        if (isDynamicAdSuccess()) {
            if (hidden) {
                mNative2JsModule.sendShowOverEvent();
            } else {
                mNative2JsModule.sendShowEvent();
            }
        }

    }

    /**
     * Starts from the download event's extra JSON when there is one, otherwise from a new object.
     * It marks dynamic_style and adds style_type background after a masked end card, and a JSON
     * error simply leaves out the remaining keys.
     */
    private void generateExtraDataModel(VideoAd videoAd) {
        if (videoAd == null) {
            return;
        }
        JSONObject jsonObject;
        if (videoAd.getDownloadEvent() != null) {
            jsonObject = videoAd.getDownloadEvent().getExtraJson();
        } else {
            jsonObject = null;
        }
        if (jsonObject == null) {
            jsonObject = new JSONObject();
        }
        try {
            jsonObject.putOpt("dynamic_style", 1);
            if (mIsShowEndCardForPlayCompleted) {
                jsonObject.put("style_type", "background");
            }
        } catch (JSONException ignore) {

        }
        videoAd.setAdExtraDataModel(
                new ExcitingAdExtraDataModel.Builder().setAdExtraData(jsonObject).build());
    }

    /**
     * True only after both the render-success and runtime-ready callbacks have fired.
     */
    private boolean isDynamicAdSuccess() {
        return mRenderLynxViewSuccess.get() && mRuntimeIsReady.get();
    }

    /**
     * Needs a cache model. It runs completion first, removes the cached ad unless cache reuse is
     * on, clears the global registrations and finally resets the once-more sent-award flag.
     */
    private void destroy() {
        if (!mIsDestroy && mVideoCacheModel != null) {
            mIsDestroy = true;
            executeOnCompleteCallback();
            if (!InnerVideoAd.inst().isUseAdFromCache()) {
                InnerVideoAd.inst().removeAdCache(mAdFrom, mCreatorId);
            }
            ServiceLocator.unregister(ILynxEventListener.class);
            FeedbackEventParamsCache.INSTANCE.clearParams();
            RewardAdEventBusManager.INSTANCE.clearEventHandler();
            if (mRewardOnceMoreAdParams != null) {
                mRewardOnceMoreAdParams.setSendAward(false);
            }
        }
    }

    /**
     * Watched time starts at 0 and needed time at the ad's inspire time. With a first controller,
     * the whole duration counts as watched once the video has played through, otherwise its
     * current position counts; the duration comes from all listed ads in multi mode, then the
     * controller, then the ad. For example, inspire 15, position 10 and no full play gives 10
     * against 15, which is incomplete.
     */
    private void executeOnCompleteCallback() {
        int realPlayDurationInSecs = 0;
        int needPlaySecond = mVideoAd.getInspireTime();
        int adDuration = mVideoAd.getInspireTime();
        if (mVideoControllerList != null && mVideoControllerList.size() > 0 &&
                mVideoControllerList.get(0) != null) {
            LynxVideoController videoController = mVideoControllerList.get(0);
            if (mIsMultiRewardType) {
                adDuration = MultiRewardVideoHelper.getAllDuration(mVideoAdList);
            } else {
                if (videoController.getVideoDuration() > 0) {
                    adDuration = videoController.getVideoDuration();
                } else {
                    adDuration = mVideoAd.getDuration();
                }
            }
            if (videoController.getPlayCount() >= 1) {
                realPlayDurationInSecs = adDuration;
            } else {
                realPlayDurationInSecs = videoController.getCurrentPosition();
            }
        }

        // Values reported by Lynx override the ones from the video controller and are in
        // milliseconds. For example, 15500 watched and 15000 needed become 15 and 15 seconds,
        // which counts as complete. Both start at -1, so this only applies after Lynx has
        // reported. A missing key keeps the previous value.
        if (mWatchedTime >= 0 && mInspireTime >= 0) {
            realPlayDurationInSecs = mWatchedTime / 1000;
            needPlaySecond = mInspireTime / 1000;
        }
        boolean isComplete = realPlayDurationInSecs >= needPlaySecond;
        // The receive_award event is sent only for a complete watch that is not a draw completion.
        if (isComplete && !isDrawComplete()) {
            sendReceiveAwardEvent();
            ExcitingSdkMonitorUtils.monitorReceiveAward(mVideoAd, realPlayDurationInSecs, needPlaySecond,
                    mVideoCacheModel != null ? mVideoCacheModel.getShowTimesWithoutChangeAd() : 1,
                    AdInfoToCoinExtraUtils.addAdInfoToExtraInfo(mVideoAd, mExtraInfo));
        }
        boolean changeVideo = mIRewardOneMoreFragmentListener != null
                && mIRewardOneMoreFragmentListener.canChangeVideo();

        // Failure return means the video can be changed, was not finished and was not closed; in
        // that case no completion callback is made.
        boolean shouldFailReturn = changeVideo && !isComplete && !mIsClose;
        RewardLogUtils.aLogInfo(
                new RewardLogUtils.LogInfo("ExcitingVideoDynamicAdFragment executeOnCompleteCallback()", null)
                .appendParam("mIsMultiRewardType", mIsMultiRewardType)
                .appendParam("mIsClose", mIsClose)
                .appendParam("isComplete", isComplete)
                .appendParam("changeVideo", changeVideo)
                .appendParam("mWatchedTime", mWatchedTime)
                .appendParam("watchedTime", realPlayDurationInSecs)
                .appendParam("mInspireTime", mInspireTime)
                .appendParam("inspireTime", needPlaySecond)
                .appendParam("duration", adDuration)
                .toString());

        // The mini-app once-more listener is told the result before any completion path is chosen,
        // including the silent one.
        if (mIRewardOneMoreFragmentListener != null
                && mIRewardOneMoreFragmentListener.getRewardOneMoreMiniAppListener() != null) {
            mIRewardOneMoreFragmentListener.getRewardOneMoreMiniAppListener().onCompleteRewardOneMore(
                    changeVideo, isComplete, mIRewardOneMoreFragmentListener.getRewardOneMoreCount());
        }

        // A draw completion takes priority over the failure return, and both take priority over
        // the normal completion.
        if (isDrawComplete()) {
            executeOnDrawComplete();
        } else if (shouldFailReturn) {
            // 可换视频且未看完、未主动关闭时，不回调完成
        } else {
            executeOnComplete(realPlayDurationInSecs, needPlaySecond, adDuration);
        }
    }

    /**
     * True only when the extra data reported by Lynx sets not_need_reward to 1.
     */
    private boolean isDrawComplete() {
        return mExtraInfo != null && mExtraInfo.optInt("not_need_reward", 0) == 1;
    }

    /**
     * The dispatch flag is cleared before logging, so across the sendReward and completion paths
     * receive_award is logged at most once per ad object.
     */
    private void sendReceiveAwardEvent() {
        if (mVideoAd == null) {
            return;
        }
        if (mVideoAd.isDispatchReward()) {
            mVideoAd.setDispatchReward(false);
            AdLog.get(mVideoAd).tag("detail_ad").label("receive_award")
                    .adExtraData(mCoinExtraData).isDynamicStyle(true).sendV1(mActivity);
        }
    }

    /**
     * Reports fixed values -1, 0 and 0 and reward type 5, passing the Lynx extra data as it is,
     * then closes.
     */
    private void executeOnDrawComplete() {
        if (mVideoListener != null) {
            mVideoListener.onComplete(-1, 0, 0);
        }
        if (mRewardCompleteListener != null) {
            IRewardCompleteListener.RewardCompleteParams rewardCompleteParams =
                    IRewardCompleteListener.buildNextRewardParams(-1, 0,
                            mRewardOnceMoreAdParams, mVideoCacheModel);
            rewardCompleteParams.setExtraInfo(mExtraInfo);
            mRewardCompleteListener.onRewardComplete(5,
                    rewardCompleteParams);
            mRewardCompleteListener.onClose();
        }
    }

    /**
     * When an award was already sent it only closes. Otherwise normal mode reports type 2 for
     * complete and 1 for incomplete, and once-more mode reports 4 and 3; for example 15 against 15
     * in normal mode gives 2.
     */
    private void executeOnComplete(int realPlayDurationInSecs, int needPlaySecond,
                                   int adDuration) {
        if (mVideoListener != null) {
            mVideoListener.onComplete(realPlayDurationInSecs, needPlaySecond, adDuration);
        }
        if (mRewardCompleteListener != null) {
            if (mRewardOnceMoreAdParams != null && mRewardOnceMoreAdParams.hasSentAward()) {
                // 奖励已发送，只回调关闭
                mRewardCompleteListener.onClose();
            } else {
                int rewardType;
                if (mRewardOneMoreScene) {
                    rewardType = realPlayDurationInSecs >= needPlaySecond
                            ? 4
                            : 3;
                } else {
                    rewardType = realPlayDurationInSecs >= needPlaySecond
                            ? 2
                            : 1;
                }

                IRewardCompleteListener.RewardCompleteParams rewardCompleteParams =
                    IRewardCompleteListener
                        .buildNextRewardParams(realPlayDurationInSecs, needPlaySecond, mRewardOnceMoreAdParams,
                            mVideoCacheModel);
                rewardCompleteParams.setExtraInfo(AdInfoToCoinExtraUtils.addAdInfoToExtraInfo(mVideoAd, mExtraInfo));
                mRewardCompleteListener.onRewardComplete(rewardType, rewardCompleteParams);
                mRewardCompleteListener.onClose();
            }
        }
    }

    /**
     * Captures the once-more params and the canRewardOneMore flag once, at set time; later changes
     * to the params object's flag are not re-read.
     */
    public void setIRewardOneMoreFragmentListener(
        IRewardOneMoreFragmentListener rewardOnceMoreFragmentListener) {
        mIRewardOneMoreFragmentListener = rewardOnceMoreFragmentListener;
        if (mIRewardOneMoreFragmentListener != null) {
            mRewardOnceMoreAdParams = mIRewardOneMoreFragmentListener.getRewardOnceMoreAdParams();
            if (mRewardOnceMoreAdParams != null) {
                mRewardOneMoreScene = mRewardOnceMoreAdParams.canRewardOneMore();
            }
        }
    }

    public void setFragmentCloseListenerInner(
            IFragmentCloseListenerInner fragmentCloseListenerInner) {
        mFragmentCloseListenerInner = fragmentCloseListenerInner;
    }

    /**
     * The flag is set before the listener call so a later completion sees the fragment as closed.
     * Without a listener only the flag changes.
     */
    @Override
    public void close() {
        mIsClose = true;
        if (mFragmentCloseListenerInner != null) {
            mFragmentCloseListenerInner.closeFragment(false);
        }
    }

    /**
     * The first call wins: a reported success blocks later fallback reports and the reverse.
     */
    private void monitorFallback(boolean isSucc, String errorMsg) {
        if (mMonitorFallbackOnce) {
            return;
        }
        mMonitorFallbackOnce = true;
        ExcitingSdkMonitorUtils.monitorDynamicFallback(mVideoAd, isSucc, 0, errorMsg,
                1);
    }

    /**
     * Without a video view nothing is recorded. Otherwise the tag and retry callback are set at
     * once, and the state view is drawn later on the view's message queue unless the activity is
     * gone.
     */
    @Override
    public void addRewardStateView(int stateView) {
        if (mBaseVideoView == null) {
            return;
        }
        mStateViewTag = stateView;
        mBaseVideoView.setRewardStateCallBack(mIRewardStateCallBack);
        mBaseVideoView.post(new Runnable() {
            @Override
            public void run() {
                if (mActivity == null) {
                    return;
                }
                mBaseVideoView.initStateView(stateView);
            }
        });

    }

    @Override
    public void removeRewardStateView() {
        if (mBaseVideoView == null) {
            return;
        }
        mBaseVideoView.post(new Runnable() {
            @Override
            public void run() {
                mBaseVideoView.dismissLoading();
            }
        });
    }

    /**
     * The string is resolved on the calling thread and applied on the UI thread; an empty string
     * or a missing video view is ignored.
     */
    @Override
    public void setLoadingDesc(@StringRes int resId, boolean isLoadingVisible) {
        if (mActivity == null) {
            return;
        }
        final String desc = mActivity.getString(resId);
        mActivity.runOnUiThread(new Runnable() {
            @Override
            public void run() {
                if (mBaseVideoView != null && !TextUtils.isEmpty(desc)) {
                    mBaseVideoView.setLoadingDesc(desc, isLoadingVisible);
                }
            }
        });
    }

    @Override
    public IRewardOneMoreFragmentListener getRewardOneMoreFragmentListener() {
        return mIRewardOneMoreFragmentListener;
    }

    /**
     * Its message handler does nothing; the handler is used only to schedule delayed live-plugin
     * re-checks.
     */
    private WeakHandler mHandler = new WeakHandler(new WeakHandler.IHandler() {
        @Override
        public void handleMsg(Message msg) {

        }
    });

    /**
     * Stamps the template-loaded time on the main ad and on every listed ad that has monitor
     * params.
     */
    private void updateDynamicTempLoadSuccCurTime(long value) {
        if (mVideoAd != null && mVideoAd.getMonitorParams() != null) {
            mVideoAd.getMonitorParams().setDynamicTempLoadSuccCurTime(value);
        }
        if (mVideoAdList != null && mVideoAdList.size() > 0) {
            for (VideoAd videoAd : mVideoAdList) {
                if (videoAd != null && videoAd.getMonitorParams() != null) {
                    videoAd.getMonitorParams().setDynamicTempLoadSuccCurTime(value);
                }
            }
        }
    }

    /**
     * Stamps the render time on the main ad and on every listed ad, then reports the render timing
     * for the main ad.
     */
    private void monitorLynxRenderTime(long value) {
        if (mVideoAd != null && mVideoAd.getMonitorParams() != null) {
            mVideoAd.getMonitorParams().setDynamicRenderSuccessCurTime(value);
        }
        if (mVideoAdList != null && mVideoAdList.size() > 0) {
            for (VideoAd videoAd : mVideoAdList) {
                if (videoAd != null && videoAd.getMonitorParams() != null) {
                    videoAd.getMonitorParams().setDynamicRenderSuccessCurTime(value);
                }
            }
        }
        ExcitingSdkMonitorUtils.monitorLynxRenderTime(mVideoAd, 1);
    }

    /**
     * Landing-page params and the embedded creator are updated before mVideoAd is replaced, then
     * downloads are rebound with the old bindings cleared first. A null ad only logs and keeps the
     * current one.
     */
    private void updateVideoAd(VideoAd videoAd) {
        if (videoAd != null) {
            AdSixLandingPageHelper.initSixLandingPageParams(mActivity, mVideoCacheModel);
            if (mLynxEmbeddedInitServiceCreator != null) {
                mLynxEmbeddedInitServiceCreator.updateVideoAd(videoAd);
            }
            mVideoAd = videoAd;
            bindDownload(true, mLynxEventListener, true);
        } else {
            ExcitingSdkMonitorUtils.monitorLogInfo(mVideoAd,  2, "creativeId ", null, 1);
        }
    }


    /**
     * Retry restarts the controller at the cache model's current video position, showing state
     * view 1 first. It returns silently when that index has no controller or no video view exists.
     */
    private IRewardStateCallBack mIRewardStateCallBack = new IRewardStateCallBack() {
        @Override
        public void close() {
            ExcitingVideoDynamicAdFragment.this.close();
        }

        @Override
        public void retry() {
            if (mVideoControllerList == null) {
                return;
            }
            int videoIndex = 0;
            if (mVideoCacheModel != null) {
                videoIndex = mVideoCacheModel.getCurrentVideoPosition();
            }
            int size = mVideoControllerList.size();
            if (size <= 0 || size <= videoIndex) {
                return;
            }
            LynxVideoController lynxVideoController = mVideoControllerList.get(videoIndex);
            if (lynxVideoController == null || mBaseVideoView == null) {
                return;
            }
            mBaseVideoView.initStateView(1);
            lynxVideoController.setPlayStatus("play");
        }

        @Override
        public int getViewStatus() {
            return mStateViewTag;
        }

        @Override
        public void onStateChangeEvent(int state) {
            RewardAdEventUtils.onStateChangeEvent(mActivity, state, mVideoAd);
        }
    };

    /**
     * Without a fallback callback, failures are only reported and the fragment stays as it is.
     */
    private void fallback() {
        if (mFallbackCallBack != null) {
            mFallbackCallBack.onFallback();
        }
    }

    public void setFallbackCallBack(IFallbackCallBack fallbackCallBack) {
        mFallbackCallBack = fallbackCallBack;
    }

    /**
     * 激励广告是否接入动态创意模板时需要关闭模板内存缓存
     */
    private boolean shouldDisableTemplateMemoryCache() {
        // Either the params flag or the AB flag is enough to disable the cache. The check is made
        // separately for the template read and for view creation, so both see current values.
        if (mAdParamsModel != null && mAdParamsModel.isDisableTemplateCache()) {
            return true;
        }
        if (mVideoAd != null && mVideoAd.getSdkAbTestParams() != null
                && mVideoAd.getSdkAbTestParams().getDisableTemplateMemoryCache()) {
            return true;
        }
        return false;
    }
}
