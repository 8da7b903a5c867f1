/*
 * Syncs the UI with the playback state: starting rebinds the presenter and shows the slow icon,
 * paused pauses and shows the fast icon, and any other state does nothing.
 */
package com.bytedance.awemeopen.apps.framework.story.view

class StoryVideoControllerSync(private val controller: StoryVideoController) : () -> Unit {
    override fun invoke() {
        if (controller.videoState.playback.isStarting()) {
            controller.bind()
            controller.storyVideoPresenter.showSlowIcon()
        } else if (controller.videoState.playback.isPaused()) {
            controller.pause()
            controller.storyVideoPresenter.showFastIcon()
        }
    }
}
