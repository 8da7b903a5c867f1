package com.evsaria.superb.dockerbase.docker

import com.evsaria.superb.dockerbase.dockerData.IDockerData
import com.evsaria.superb.dockerbase.misc.DockerContext

/**
 * The view holder a docker makes for one view type; the feed list adapter binds it to its docker
 * data and passes on the RecyclerView's recycle, attach and detach events.
 */
interface IDockerViewHolder<DD : IDockerData<*>> {
    fun getViewType(): Int

    fun onBindViewHolder(context: DockerContext, dockerData: DD)

    fun onViewRecycled(context: DockerContext)

    fun onViewAttachedToWindow(context: DockerContext)

    fun onViewDetachedFromWindow(context: DockerContext)
}
