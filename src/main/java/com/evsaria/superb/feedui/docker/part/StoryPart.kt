/*
 * Declares a part that binds a Story within a DockerContext and exposes the View it renders into.
 */
package com.evsaria.superb.feedui.docker.part

import android.view.View
import com.evsaria.android.mi.feed.repo.bean.cell.Story
import com.evsaria.superb.dockerbase.misc.DockerContext

interface StoryPart {
    fun bindStory(context: DockerContext, story: Story)
    fun getView(): View
}
