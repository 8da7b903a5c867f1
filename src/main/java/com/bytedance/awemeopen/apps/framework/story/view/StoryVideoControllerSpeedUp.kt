/*
 * Speeds playback up and shows loading only when playbackController.canSpeedUp() passes; otherwise
 * the invocation does nothing.
 */
package com.bytedance.awemeopen.apps.framework.story.view

class StoryVideoControllerSpeedUp(private val controller: StoryVideoController) : () -> Unit {
    override fun invoke() {
        if (controller.playbackController.canSpeedUp()) {
            controller.videoSpeedPresenter.speedUp()
            controller.storyVideoPresenter.showLoading()
        }
    }
}
