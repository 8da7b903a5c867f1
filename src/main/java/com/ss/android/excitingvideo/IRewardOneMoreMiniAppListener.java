package com.ss.android.excitingvideo;

/** Mini-app entrance of the reward-one-more flow. */
public interface IRewardOneMoreMiniAppListener {
}
