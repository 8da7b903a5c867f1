/*
 * Receives a detail view's lifecycle events and episode clicks, each click carrying the
 * DramaEpisode and its list position.
 */
package com.bytedance.sdk.djx.core.business.budrama.detail.contract

import com.bytedance.sdk.djx.model.DramaEpisode

interface DetailViewCallback {

    fun onShow()

    fun onItemClick(episode: DramaEpisode, pos: Int)

    fun onResume()

    fun onPause()

    fun onDestroy()

    fun onRefresh()
}
