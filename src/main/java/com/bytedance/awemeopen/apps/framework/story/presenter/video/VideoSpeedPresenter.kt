/*
 * Sets the shared player's playback speed to 3x for speed-up and back to 1x for normal; videoState
 * must be set first.
 */
package com.bytedance.awemeopen.apps.framework.story.presenter.video

import com.bytedance.awemeopen.apps.framework.story.presenter.base.PresenterBase
import com.bytedance.awemeopen.apps.framework.story.view.model.AwemeHolder as FeedHolder

class VideoSpeedPresenter : PresenterBase<FeedHolder>() {

    private lateinit var videoState: VideoState

    companion object Debug

    fun speedUp() {
        videoState.playback.sharedPlayer.setPlaybackSpeed(3.0f)
    }

    fun speedNormal() {
        videoState.playback.sharedPlayer.setPlaybackSpeed(1.0f)
    }

}
