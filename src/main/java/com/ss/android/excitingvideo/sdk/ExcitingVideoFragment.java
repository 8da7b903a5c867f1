/*
 * Shows one cached rewarded ad and reports its result. onCreate looks up the cache entry by
 * ad_from and creator id. onViewCreated either closes at once when there is no ad, or hands off to
 * a template page, or starts the native page. On the native page, a main-thread tick counts
 * watched seconds while resumed, and the timer drives the countdown text. Back or the countdown
 * button leads to closeWithResult. It compares watched seconds with the inspire time, tells the
 * listener, removes the cache entry and asks the host to close. The mClosed flag makes each close
 * path run once.
 */
package com.ss.android.excitingvideo.sdk;

import android.graphics.Color;
import android.os.Bundle;
import android.os.Handler;
import android.os.Looper;
import android.view.Gravity;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.FrameLayout;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.fragment.app.Fragment;

import com.bytedance.android.ad.rewarded.api.IFallbackCallBack;
import com.bytedance.android.ad.rewarded.service.ServiceLocator;
import com.ss.android.excitingvideo.IDynamicAdListener;
import com.ss.android.excitingvideo.IRewardCompleteListener;
import com.ss.android.excitingvideo.R;
import com.ss.android.excitingvideo.dynamicad.DynamicAdManager;
import com.ss.android.excitingvideo.log.AdLog;
import com.ss.android.excitingvideo.model.DynamicAdFragmentBuilder;
import com.ss.android.excitingvideo.model.ExcitingAdParamsModel;
import com.ss.android.excitingvideo.model.VideoAd;
import com.ss.android.excitingvideo.model.VideoCacheModel;
import com.ss.android.excitingvideo.monitor.ExcitingSdkMonitorUtils;
import com.ss.android.excitingvideo.timer.AbsRewardAdInnerTimer;
import com.ss.android.excitingvideo.utils.RewardLogUtils;

/**
 * The rewarded-video page: plays the cached ad of the params' ad_from / creator, counts the seconds
 * watched against the ad's inspire time, and on close tells the reward listener whether the reward
 * was earned (watch time at least the inspire time), then asks its host to close. An ad that carries
 * a Lynx template is shown by the template (dynamic) page instead when template ads are enabled;
 * that page reports the reward itself, and if it cannot show, the native page takes over.
 */
public class ExcitingVideoFragment extends Fragment implements IFragmentBack {
    private ExcitingAdParamsModel mParamsModel;
    private IFragmentCloseListener mFragmentCloseListener;
    private VideoCacheModel mVideoCacheModel;
    private VideoAd mVideoAd;
    private AbsRewardAdInnerTimer mTimer;
    /**
     * Bound to the main looper, so the tick updates the same fields and views that the lifecycle
     * methods touch.
     */
    private final Handler mHandler = new Handler(Looper.getMainLooper());
    private TextView mCountdownView;
    /**
     * Whole seconds counted only while playing, and never reset, so time across several resumes
     * adds up.
     */
    private int mWatchTime;
    private boolean mPlaying;
    /**
     * Set by both close paths and checked by them, by startPlaying and by the fallback, so nothing
     * restarts after the page has closed.
     */
    private boolean mClosed;
    /** The template page shown in place of the native one, until it falls back. */
    private Fragment mDynamicFragment;

    /**
     * Reposts itself every second while playing. onPause drops the pending tick, so a partial
     * second is lost. For example, 3.5 seconds between resume and pause count as 3.
     */
    private final Runnable mTick = new Runnable() {
        @Override
        public void run() {
            // Guards a tick that runs after playing was turned off but before its callback was
            // removed.
            if (!mPlaying) {
                return;
            }
            mWatchTime++;
            if (mTimer != null) {
                mTimer.setTime(mWatchTime);
            }
            if (mVideoAd != null && mVideoAd.getMonitorParams() != null) {
                // Keeps the monitor's play duration in step with the watched seconds, in
                // milliseconds.
                mVideoAd.getMonitorParams().setPlayDuration(mWatchTime * 1000);
            }
            mHandler.postDelayed(this, 1000);
        }
    };

    public void setParamsModel(ExcitingAdParamsModel paramsModel) {
        mParamsModel = paramsModel;
    }

    public void setFragmentCloseListener(IFragmentCloseListener listener) {
        mFragmentCloseListener = listener;
    }

    @Override
    public void onCreate(@Nullable Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // Null params give null keys for the cache lookup; the lookup decides what that returns.
        String adFrom = mParamsModel != null ? mParamsModel.getAdFrom() : null;
        String creatorId = mParamsModel != null ? mParamsModel.getCreatorId() : null;
        mVideoCacheModel = InnerVideoAd.inst().getVideoCacheModel(adFrom, creatorId);
        mVideoAd = mVideoCacheModel != null ? mVideoCacheModel.getVideoAd() : null;
        // Only reports the missing ad here; onViewCreated then closes the page.
        if (mVideoAd == null) {
            ExcitingSdkMonitorUtils.monitorInvaildAdModel(adFrom, creatorId, "1");
        }
    }

    @Nullable
    @Override
    public View onCreateView(@NonNull LayoutInflater inflater, @Nullable ViewGroup container,
                             @Nullable Bundle savedInstanceState) {
        // The view is built in code: a black root with the title centered, the countdown button at
        // the top end, and the template container added last so it covers the others.
        FrameLayout root = new FrameLayout(inflater.getContext());
        root.setBackgroundColor(Color.BLACK);
        TextView title = new TextView(inflater.getContext());
        title.setTextColor(Color.WHITE);
        title.setGravity(Gravity.CENTER);
        title.setText(mVideoAd != null ? mVideoAd.getTitle() : "");
        root.addView(title, new FrameLayout.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT,
                ViewGroup.LayoutParams.MATCH_PARENT));
        mCountdownView = new TextView(inflater.getContext());
        mCountdownView.setTextColor(Color.WHITE);
        mCountdownView.setPadding(24, 24, 24, 24);
        // The countdown text doubles as the close button and takes the same path as back.
        mCountdownView.setOnClickListener(v -> onBackPressed());
        root.addView(mCountdownView, new FrameLayout.LayoutParams(ViewGroup.LayoutParams.WRAP_CONTENT,
                ViewGroup.LayoutParams.WRAP_CONTENT, Gravity.TOP | Gravity.END));
        FrameLayout dynamicContainer = new FrameLayout(inflater.getContext());
        // The id lets the child fragment transaction in showDynamicAd target this container.
        dynamicContainer.setId(R.id.exciting_video_dynamic_container);
        root.addView(dynamicContainer, new FrameLayout.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT,
                ViewGroup.LayoutParams.MATCH_PARENT));
        return root;
    }

    @Override
    public void onViewCreated(@NonNull View view, @Nullable Bundle savedInstanceState) {
        super.onViewCreated(view, savedInstanceState);
        // With no ad, closing right away still reaches the listener's onError when a cache entry
        // exists.
        if (mVideoAd == null) {
            closeWithResult();
            return;
        }
        // The native page starts only when the template page is not used.
        if (showDynamicAd()) {
            return;
        }
        startNative();
    }

    /** Template ads: the ad has a Lynx style and the template SDK is up; the page comes from IDynamicAdListener. */
    private boolean showDynamicAd() {
        // Template mode needs dynamic ads to be enabled and the ad to carry meta with style info;
        // otherwise the native page is used.
        if (!DynamicAdManager.getInstance().isDynamicAdEnable() || mVideoAd.getAdMeta() == null
                || mVideoAd.getAdMeta().getStyleInfo() == null) {
            return false;
        }
        IDynamicAdListener dynamicAdListener = ServiceLocator.get(IDynamicAdListener.class);
        if (dynamicAdListener == null) {
            return false;
        }
        DynamicAdFragmentBuilder.Builder builder = new DynamicAdFragmentBuilder.Builder()
                .fragmentCloseListenerInner(force -> closeDynamic());
        if (mParamsModel != null) {
            builder.excitingAdParamsModel(mParamsModel);
        }
        if (mVideoCacheModel != null) {
            builder.videoCacheModel(mVideoCacheModel);
        }
        // The fallback callback is handed over so the template page can give control back to the
        // native page later.
        Fragment fragment = dynamicAdListener.createDynamicAdFragment(builder.build(), mFallbackCallBack);
        if (fragment == null) {
            return false;
        }
        mDynamicFragment = fragment;
        // Hidden so the native countdown does not show over the template page.
        mCountdownView.setVisibility(View.GONE);
        getChildFragmentManager().beginTransaction()
                .replace(R.id.exciting_video_dynamic_container, fragment)
                .commitAllowingStateLoss();
        return true;
    }

    /** The template page could not show: it is removed and the native page plays the ad. */
    private final IFallbackCallBack mFallbackCallBack = new IFallbackCallBack() {
        @Override
        public void onFallback() {
            Fragment fragment = mDynamicFragment;
            // A fallback with no template page showing, or after close, does nothing. That stops a
            // second fallback from starting the timer twice.
            if (fragment == null || mClosed) {
                return;
            }
            // Cleared before startNative, so startPlaying's check on mDynamicFragment can pass.
            mDynamicFragment = null;
            getChildFragmentManager().beginTransaction().remove(fragment).commitAllowingStateLoss();
            mCountdownView.setVisibility(View.VISIBLE);
            startNative();
            // If the page is already resumed, onResume has already run and was blocked by the
            // template page, so playing starts here; otherwise the next onResume starts it.
            if (isResumed()) {
                startPlaying();
            }
        }
    };

    /** The template page reports the reward itself when it is destroyed; the host only closes. */
    private void closeDynamic() {
        // Unlike closeWithResult, no listener call and no cache removal happen here.
        if (mClosed) {
            return;
        }
        mClosed = true;
        if (mFragmentCloseListener != null) {
            mFragmentCloseListener.closeFragment();
        }
    }

    private void startNative() {
        AdLog.get(mVideoAd).tag("detail_ad").label("show").sendV1(getContext());
        // create may return null. The countdown text is only refreshed by this timer's callbacks,
        // so without a timer it keeps its first value.
        mTimer = AbsRewardAdInnerTimer.Companion.create(mVideoAd, mTimerCallback);
        if (mTimer != null) {
            mTimer.start();
        }
        // Sets the first text before any tick. For example, an inspire time of 30 shows 30 seconds
        // left.
        updateCountdown();
    }

    @Override
    public void onResume() {
        super.onResume();
        startPlaying();
    }

    private void startPlaying() {
        // Plays only a native ad that is not yet playing and not closed. This makes repeated
        // onResume calls harmless and keeps the tick off while a template page shows.
        if (mVideoAd != null && mDynamicFragment == null && !mPlaying && !mClosed) {
            mPlaying = true;
            if (mTimer != null) {
                // The timer is resumed on every start, matching the pause in onPause.
                mTimer.restart();
            }
            // The first tick comes a full second after the start, so resuming never counts a
            // partial second.
            mHandler.postDelayed(mTick, 1000);
        }
    }

    @Override
    public void onPause() {
        super.onPause();
        // Counting stops before the pending tick is removed, so a tick already running sees the
        // flag.
        mPlaying = false;
        mHandler.removeCallbacks(mTick);
        if (mTimer != null) {
            mTimer.pause();
        }
    }

    public int getWatchTime() {
        return mWatchTime;
    }

    public boolean isRewardReached() {
        // An inspire time of 0 counts as reached from the start. With an inspire time of 15, 15
        // watched seconds are enough.
        return mVideoAd != null && mWatchTime >= mVideoAd.getInspireTime();
    }

    private void updateCountdown() {
        if (mCountdownView == null || mVideoAd == null) {
            return;
        }
        // Clamped at 0. For example, inspire 30 and watched 12 show 18 left, while watched 35
        // shows the reward-earned text instead of a negative count.
        int left = Math.max(mVideoAd.getInspireTime() - mWatchTime, 0);
        mCountdownView.setText(left > 0 ? left + "秒后可领取奖励 | 关闭" : "已获得奖励 | 关闭");
    }

    private final AbsRewardAdInnerTimer.ITimerCallback mTimerCallback = new AbsRewardAdInnerTimer.ITimerCallback() {
        @Override
        public void onStart() {
            updateCountdown();
        }

        @Override
        public void onTick() {
            updateCountdown();
        }

        @Override
        public void onFinish() {
            updateCountdown();
            // This log is sent when the timer finishes. The monitorReceiveAward event is sent
            // separately, at close.
            AdLog.get(mVideoAd).tag("detail_ad").label("receive_award").sendV1(getContext());
        }
    };

    /** Back (or the close button) ends the ad and reports the result. */
    @Override
    public boolean onBackPressed() {
        if (mDynamicFragment != null) {
            // The template page gets the back press first. If it is not an IFragmentBack, or does
            // not consume the press, the page closes without the native reward report.
            if (!(mDynamicFragment instanceof IFragmentBack) || !((IFragmentBack) mDynamicFragment).onBackPressed()) {
                closeDynamic();
            }
            // Back is always consumed, so the host never handles it itself while this page shows.
            return true;
        }
        closeWithResult();
        return true;
    }

    private void closeWithResult() {
        if (mClosed) {
            return;
        }
        mClosed = true;
        // The tick stops before the compare, so the watched seconds cannot change while the result
        // is built.
        mPlaying = false;
        mHandler.removeCallbacks(mTick);
        IRewardCompleteListener listener = mVideoCacheModel != null ? mVideoCacheModel.getRewardCompleteListener() : null;
        if (mVideoAd != null) {
            int inspireTime = mVideoAd.getInspireTime();
            // Example: an inspire time of 15 with 15 watched seconds counts as complete, while 14
            // counts as incomplete.
            boolean complete = mWatchTime >= inspireTime;
            if (complete) {
                ExcitingSdkMonitorUtils.monitorReceiveAward(mVideoAd, mWatchTime, inspireTime,
                        mVideoCacheModel.getShowTimesWithoutChangeAd(), null);
            }
            AdLog.get(mVideoAd).tag("detail_ad").label("close").sendV1(getContext());
            if (listener != null) {
                IRewardCompleteListener.RewardCompleteParams params =
                        new IRewardCompleteListener.RewardCompleteParams(mWatchTime, inspireTime);
                params.setShowTimes(mVideoCacheModel.getShowTimes());
                params.setShowTimesWithoutChangeAd(mVideoCacheModel.getShowTimesWithoutChangeAd());
                // Exceptions from the host listener are logged rather than thrown. If
                // onRewardComplete throws, onClose is skipped.
                try {
                    listener.onRewardComplete(complete ? IRewardCompleteListener.NORMAL_REWARD_COMPLETE
                            : IRewardCompleteListener.NORMAL_REWARD_INCOMPLETE, params);
                    listener.onClose();
                } catch (Exception e) {
                    RewardLogUtils.error("onRewardComplete", e);
                }
            }
            if (mParamsModel != null) {
                // The cache entry is removed whether or not a listener exists, so the same ad is
                // not shown again from the cache.
                InnerVideoAd.inst().removeAdCache(mParamsModel.getAdFrom(), mParamsModel.getCreatorId());
            }
        } else if (listener != null) {
            // Without an ad only the error is reported; no monitor event, log or cache removal
            // happens.
            listener.onError(11, "no ad");
        }
        // Reached on every path of a first close, including the no-ad case.
        if (mFragmentCloseListener != null) {
            mFragmentCloseListener.closeFragment();
        }
    }

    @Override
    public void onDestroy() {
        super.onDestroy();
        // Destroying the page stops ticking and ends the timer but reports no result; only
        // closeWithResult or closeDynamic does that.
        mHandler.removeCallbacks(mTick);
        if (mTimer != null) {
            mTimer.finish();
        }
    }
}
