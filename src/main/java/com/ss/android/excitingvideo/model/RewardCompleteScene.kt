package com.ss.android.excitingvideo.model

/** Where a reward was completed ("normal" play, live room, ...), reported with the reward. */
data class RewardCompleteScene(val scene: String)
