/*
 * Plays through the controller when drawableHolder is enabled; otherwise it only refreshes the
 * story presenter's views.
 */
package com.bytedance.awemeopen.apps.framework.story.view

class StoryVideoControllerToggle(private val controller: StoryVideoController) : () -> Unit {
    override fun invoke() {
        if (controller.drawableHolder.enabled) {
            controller.play()
        } else {
            controller.storyVideoPresenter.updateViews()
        }
    }
}
