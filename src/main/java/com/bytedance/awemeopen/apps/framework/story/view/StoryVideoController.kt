/*
 * Holds the shared presenters, state and helpers that the small story-video action classes read
 * when invoked. Every lateinit field must be assigned before play, pause, bind or any of those
 * actions runs, or Kotlin throws UninitializedPropertyAccessException. play, pause and bind
 * forward directly to videoPresenter.
 */
package com.bytedance.awemeopen.apps.framework.story.view

import android.content.Context
import com.bytedance.awemeopen.apps.framework.story.playback.StoryPlaybackController
import com.bytedance.awemeopen.apps.framework.story.presenter.video.StoryVideoPresenter
import com.bytedance.awemeopen.apps.framework.story.presenter.video.VideoPresenter
import com.bytedance.awemeopen.apps.framework.story.presenter.video.VideoSpeedPresenter
import com.bytedance.awemeopen.apps.framework.story.presenter.video.VideoState
import com.bytedance.awemeopen.export.api.callback.DrawableHolder

class StoryVideoController {
    lateinit var videoState: VideoState
    lateinit var videoPresenter: VideoPresenter
    lateinit var storyVideoPresenter: StoryVideoPresenter
    lateinit var videoSpeedPresenter: VideoSpeedPresenter
    lateinit var context: Context
    lateinit var drawableHolder: DrawableHolder
    lateinit var playbackController: StoryPlaybackController

    fun play() {
        videoPresenter.play()
    }


    fun pause() {
        videoPresenter.pause()
    }

    fun bind() {
        videoPresenter.bind()
    }
}
