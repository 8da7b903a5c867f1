/*
 * Declares a docker dependency that creates VH view holders, binds an AbsFeedCell into them and is
 * told when a cell attaches.
 */
package com.evsaria.superb.i_feedui.docker.depend

import android.view.LayoutInflater
import android.view.ViewGroup
import com.evsaria.android.mi.feed.repo.bean.cell.AbsFeedCell
import com.evsaria.android.utils.DependencyContainer
import com.evsaria.superb.dockerbase.misc.IDockerDependency
import com.evsaria.superb.i_feedui_common.interfaces.IFeedViewHolder

interface CellViewBinder<VH: IFeedViewHolder> : IDockerDependency {
    fun createViewHolder(inflater: LayoutInflater, parent: ViewGroup): VH
    /**
     * Reports the outcome through bindCallback.onBindFinished instead of a return value;
     * dependencyContainer may be null.
     */
    fun bindViewHolder(holder: VH, feedCell: AbsFeedCell, bindCallback: BindCallback, dependencyContainer: DependencyContainer?)
    fun onCellAttached(feedCell: AbsFeedCell)

    interface BindCallback {
        fun onBindFinished(success: Boolean)
    }
}
