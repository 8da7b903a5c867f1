package com.ss.android.excitingvideo;

import com.ss.android.excitingvideo.model.RewardOnceMoreAdParams;

/** What the reward page asks about the reward-one-more flow it is part of. */
public interface IRewardOneMoreFragmentListener {
    boolean canChangeVideo();

    RewardOnceMoreAdParams getRewardOnceMoreAdParams();

    IRewardOneMoreMiniAppListener getRewardOneMoreMiniAppListener();

    int getRewardOneMoreCount();
}
