package com.ss.android.excitingvideo.morereward;

/** Asks the host for the next reward of a reward-one-more ad. */
public interface INextRewardListener {
}
