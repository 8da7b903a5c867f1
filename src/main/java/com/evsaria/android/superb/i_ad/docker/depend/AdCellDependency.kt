/*
 * Dependency through which an ad cell's holder is made and bound. createViewHolder builds a holder
 * of type VH from an inflater and a parent. bindCell takes the AdFeedCell. bindViewHolder joins a
 * holder to a cell and passes an AdCellCallback that receives visibility changes.
 */
package com.evsaria.android.superb.i_ad.docker.depend

import android.view.LayoutInflater
import android.view.ViewGroup
import com.evsaria.android.mi.feed.repo.bean.ad.AdFeedCell
import com.evsaria.superb.dockerbase.misc.IDockerDependency
import com.evsaria.superb.i_feedui_common.interfaces.IFeedViewHolder

interface AdCellDependency<VH : IFeedViewHolder> : IDockerDependency {
    fun createViewHolder(inflater: LayoutInflater, parent: ViewGroup): VH

    fun bindCell(cell: AdFeedCell)

    fun bindViewHolder(vh: VH, cell: AdFeedCell, callback: AdCellCallback)

    interface AdCellCallback {
        fun onVisibilityChanged(visible: Boolean)
    }
}
