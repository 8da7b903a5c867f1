package com.ss.android.excitingvideo;

/** Mini-app entrance of the reward-one-more flow. */
public interface IRewardOneMoreMiniAppListener {
    /** The reward page closed: whether the video could still change, whether it was watched through, and the one-more count. */
    void onCompleteRewardOneMore(boolean changeVideo, boolean isComplete, int rewardOneMoreCount);
}
