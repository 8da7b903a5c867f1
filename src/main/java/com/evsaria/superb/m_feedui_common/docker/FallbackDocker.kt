package com.evsaria.superb.m_feedui_common.docker

import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import androidx.recyclerview.widget.RecyclerView
import com.evsaria.superb.dockerbase.docker.IDocker
import com.evsaria.superb.dockerbase.docker.IDockerViewHolder
import com.evsaria.superb.dockerbase.dockerData.IDockerData
import com.evsaria.superb.dockerbase.misc.DockerContext

/**
 * Draws a row of a view type that no registered docker draws: an empty, zero-height view, so the
 * list goes on instead of failing on a cell it cannot show.
 */
class FallbackDocker(private val viewType: Int) : IDocker<FallbackDocker.FallbackViewHolder, IDockerData<*>> {

    override fun onCreateViewHolder(inflater: LayoutInflater, parent: ViewGroup): FallbackViewHolder {
        val view = View(parent.context)
        view.layoutParams = RecyclerView.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, 0)
        return FallbackViewHolder(view, viewType)
    }

    override fun getViewType(): Int = viewType

    class FallbackViewHolder(itemView: View, private val type: Int) : RecyclerView.ViewHolder(itemView), IDockerViewHolder<IDockerData<*>> {
        override fun getViewType(): Int = type

        override fun onBindViewHolder(context: DockerContext, dockerData: IDockerData<*>) {}

        override fun onViewRecycled(context: DockerContext) {}

        override fun onViewAttachedToWindow(context: DockerContext) {}

        override fun onViewDetachedFromWindow(context: DockerContext) {}
    }
}
