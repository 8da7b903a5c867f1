/*
 * Holds the data helper, drawable holder and playback controller that presenters share. Each is
 * lateinit with a private setter, so reading one before it is assigned throws.
 */
package com.bytedance.awemeopen.apps.framework.story.presenter.video

import com.bytedance.awemeopen.apps.framework.story.playback.StoryPlaybackController
import com.bytedance.awemeopen.apps.framework.story.repo.StoryDataHelper
import com.bytedance.awemeopen.export.api.callback.DrawableHolder

class VideoState {

    lateinit var repository: StoryDataHelper
        private set
    lateinit var playerApi: DrawableHolder
        private set
    lateinit var playback: StoryPlaybackController
        private set

}
