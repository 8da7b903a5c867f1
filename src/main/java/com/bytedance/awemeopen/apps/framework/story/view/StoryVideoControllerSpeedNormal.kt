/*
 * Returns playback to normal speed through the speed presenter, then hides the loading indicator.
 */
package com.bytedance.awemeopen.apps.framework.story.view

class StoryVideoControllerSpeedNormal(private val controller: StoryVideoController) : () -> Unit {
    override fun invoke() {
        controller.videoSpeedPresenter.speedNormal()
        controller.storyVideoPresenter.hideLoading()
    }
}
