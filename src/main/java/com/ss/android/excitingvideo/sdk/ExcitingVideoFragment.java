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

import com.ss.android.excitingvideo.IRewardCompleteListener;
import com.ss.android.excitingvideo.log.AdLog;
import com.ss.android.excitingvideo.model.ExcitingAdParamsModel;
import com.ss.android.excitingvideo.model.VideoAd;
import com.ss.android.excitingvideo.model.VideoCacheModel;
import com.ss.android.excitingvideo.monitor.ExcitingSdkMonitorUtils;
import com.ss.android.excitingvideo.timer.AbsRewardAdInnerTimer;
import com.ss.android.excitingvideo.utils.RewardLogUtils;

/**
 * The rewarded-video page: plays the cached ad of the params' ad_from / creator, counts the seconds
 * watched against the ad's inspire time, and on close tells the reward listener whether the reward
 * was earned (watch time at least the inspire time), then asks its host to close.
 */
public class ExcitingVideoFragment extends Fragment implements IFragmentBack {
    private ExcitingAdParamsModel mParamsModel;
    private IFragmentCloseListener mFragmentCloseListener;
    private VideoCacheModel mVideoCacheModel;
    private VideoAd mVideoAd;
    private AbsRewardAdInnerTimer mTimer;
    private final Handler mHandler = new Handler(Looper.getMainLooper());
    private TextView mCountdownView;
    private int mWatchTime;
    private boolean mPlaying;
    private boolean mClosed;

    private final Runnable mTick = new Runnable() {
        @Override
        public void run() {
            if (!mPlaying) {
                return;
            }
            mWatchTime++;
            if (mTimer != null) {
                mTimer.setTime(mWatchTime);
            }
            if (mVideoAd != null && mVideoAd.getMonitorParams() != null) {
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
        String adFrom = mParamsModel != null ? mParamsModel.getAdFrom() : null;
        String creatorId = mParamsModel != null ? mParamsModel.getCreatorId() : null;
        mVideoCacheModel = InnerVideoAd.inst().getVideoCacheModel(adFrom, creatorId);
        mVideoAd = mVideoCacheModel != null ? mVideoCacheModel.getVideoAd() : null;
        if (mVideoAd == null) {
            ExcitingSdkMonitorUtils.monitorInvaildAdModel(adFrom, creatorId, "1");
        }
    }

    @Nullable
    @Override
    public View onCreateView(@NonNull LayoutInflater inflater, @Nullable ViewGroup container,
                             @Nullable Bundle savedInstanceState) {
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
        mCountdownView.setOnClickListener(v -> onBackPressed());
        root.addView(mCountdownView, new FrameLayout.LayoutParams(ViewGroup.LayoutParams.WRAP_CONTENT,
                ViewGroup.LayoutParams.WRAP_CONTENT, Gravity.TOP | Gravity.END));
        return root;
    }

    @Override
    public void onViewCreated(@NonNull View view, @Nullable Bundle savedInstanceState) {
        super.onViewCreated(view, savedInstanceState);
        if (mVideoAd == null) {
            closeWithResult();
            return;
        }
        AdLog.get(mVideoAd).tag("detail_ad").label("show").sendV1(getContext());
        mTimer = AbsRewardAdInnerTimer.Companion.create(mVideoAd, mTimerCallback);
        if (mTimer != null) {
            mTimer.start();
        }
        updateCountdown();
    }

    @Override
    public void onResume() {
        super.onResume();
        if (mVideoAd != null && !mPlaying && !mClosed) {
            mPlaying = true;
            if (mTimer != null) {
                mTimer.restart();
            }
            mHandler.postDelayed(mTick, 1000);
        }
    }

    @Override
    public void onPause() {
        super.onPause();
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
        return mVideoAd != null && mWatchTime >= mVideoAd.getInspireTime();
    }

    private void updateCountdown() {
        if (mCountdownView == null || mVideoAd == null) {
            return;
        }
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
            AdLog.get(mVideoAd).tag("detail_ad").label("receive_award").sendV1(getContext());
        }
    };

    /** Back (or the close button) ends the ad and reports the result. */
    @Override
    public boolean onBackPressed() {
        closeWithResult();
        return true;
    }

    private void closeWithResult() {
        if (mClosed) {
            return;
        }
        mClosed = true;
        mPlaying = false;
        mHandler.removeCallbacks(mTick);
        IRewardCompleteListener listener = mVideoCacheModel != null ? mVideoCacheModel.getRewardCompleteListener() : null;
        if (mVideoAd != null) {
            int inspireTime = mVideoAd.getInspireTime();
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
                try {
                    listener.onRewardComplete(complete ? IRewardCompleteListener.NORMAL_REWARD_COMPLETE
                            : IRewardCompleteListener.NORMAL_REWARD_INCOMPLETE, params);
                    listener.onClose();
                } catch (Exception e) {
                    RewardLogUtils.error("onRewardComplete", e);
                }
            }
            if (mParamsModel != null) {
                InnerVideoAd.inst().removeAdCache(mParamsModel.getAdFrom(), mParamsModel.getCreatorId());
            }
        } else if (listener != null) {
            listener.onError(11, "no ad");
        }
        if (mFragmentCloseListener != null) {
            mFragmentCloseListener.closeFragment();
        }
    }

    @Override
    public void onDestroy() {
        super.onDestroy();
        mHandler.removeCallbacks(mTick);
        if (mTimer != null) {
            mTimer.finish();
        }
    }
}
