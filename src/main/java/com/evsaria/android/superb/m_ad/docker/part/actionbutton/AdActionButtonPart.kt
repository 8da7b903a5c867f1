/*
 * Picks and drives the ad action-button style for a feed ad cell. On each bind it releases
 * whatever style is active, reads the button style id from the cell's ad model, and takes a style
 * object from a per-id cache, building it on first use. Every other player-view call is forwarded
 * to that active style. The part therefore acts as a single AdVideoPlayerView in the dependency
 * container, while the concrete behaviour changes from cell to cell.
 */
package com.evsaria.android.superb.m_ad.docker.part.actionbutton

import android.view.View
import com.bytedance.hotfix.PatchProxy
import com.bytedance.hotfix.PatchProxyResult
import com.bytedance.hotfix.base.ChangeQuickRedirect
import com.evsaria.android.mi.feed.repo.bean.ad.AdFeedCell
import com.evsaria.android.mi.feed.repo.bean.ad.AdModel
import com.evsaria.android.superb.m_ad.docker.part.actionbutton.style.AdButtonStyleHolder
import com.evsaria.android.superb.m_ad.docker.part.actionbutton.style.AdDownloadActionButtonStyle
import com.evsaria.android.superb.m_ad.docker.part.actionbutton.style.DownloadActionButtonStyle
import com.evsaria.android.superb.m_ad.interfaces.AdVideoPlayerView
import com.evsaria.android.supvideoview.videoview.SupVideoView
import com.evsaria.android.utils.DependencyContainer
import com.evsaria.superb.dockerbase.misc.DockerContext
import org.json.JSONException

class AdActionButtonPart(private val itemView: View, private val dependencyCenter: DependencyContainer): AdVideoPlayerView {
    companion object {
        /**
         * Each method first passes its arguments and this field to PatchProxy.proxy. When the
         * returned result reports isSupported, the method returns at once, or returns that
         * result's value, and its normal body is skipped.
         */
        @JvmField
        var changeQuickRedirect: ChangeQuickRedirect? = null

    }

    /**
     * Style bound to the current cell. It is null when nothing is bound or when the cell's style
     * id matched no known style, and while it is null every forwarding method below does nothing.
     */
    private var currentStyle: AdVideoPlayerView? = null
    /**
     * Keyed by style id, so one instance per id is reused across rebinds of this item view. Ids
     * that resolve to no style are never stored, because the also block runs only on a non-null
     * value.
     */
    private val styleCache = HashMap<Int, AdVideoPlayerView?>()

    init {
        // Registered at construction, so parts that resolve AdVideoPlayerView from the container
        // get this dispatcher rather than one specific style.
        dependencyCenter.register(AdVideoPlayerView::class.java, this)
    }

    override fun bindData(dockerContext: DockerContext, cell: AdFeedCell?) {
        if (PatchProxy.proxy(arrayOf(dockerContext, cell), this, changeQuickRedirect, false, 24972).isSupported) {
            return
        }
        // Releasing first stops the previous cell's style from staying active. If the new cell has
        // no ad model or no style id, currentStyle stays null after this call.
        unbindStyle()
        cell?.adInfo?.adModel?.getAdButtonStyle()?.let {
            currentStyle = obtainStyle(it)
            currentStyle?.bindData(dockerContext, cell)
        }
    }

    /**
     * For example, BUTTON_STYLE_THEME_COLOR on a first call builds an AdDownloadActionButtonStyle
     * and caches it, and a later call with the same id returns that same instance. Building a
     * DownloadActionButtonStyle also registers its controller in the shared container from its
     * init block.
     */
    private fun obtainStyle(key: Int): AdVideoPlayerView? {
        val result: PatchProxyResult = PatchProxy.proxy(arrayOf<Any>(key), this, changeQuickRedirect, false, 24970)
        if (result.isSupported) {
            return result.result as AdVideoPlayerView?
        }
        return styleCache[key].let {
            if (it != null) {
                it
            } else {
                // key is the ad model's button style id
                when (key) {
                    AdModel.BUTTON_STYLE_DEFAULT,
                    AdModel.BUTTON_STYLE_THEME_COLOR -> AdDownloadActionButtonStyle(itemView, dependencyCenter)
                    AdModel.BUTTON_STYLE_ACTION_SIMPLE -> AdButtonStyleHolder(itemView, dependencyCenter)
                    AdModel.BUTTON_STYLE_ACTION_PROGRESS -> DownloadActionButtonStyle(itemView, dependencyCenter)
                    else -> null
                }
            }?.also { styleCache[key] = it }
        }
    }

    private fun unbindStyle() {
        if (PatchProxy.proxy(arrayOf<Any>(), this, changeQuickRedirect, false, 24973).isSupported) {
            return
        }
        // release() is what clears currentStyle, so after this call currentStyle is null.
        if (currentStyle != null) {
            release()
        }
    }

    override fun setMuted(muted: Boolean) {
        if (PatchProxy.proxy(arrayOf(muted), this, changeQuickRedirect, false, 24974).isSupported) {
            return
        }
        currentStyle?.setMuted(muted)
    }

    override fun updateState(playing: Boolean, visible: Boolean) {
        if (PatchProxy.proxy(arrayOf(playing, visible), this, changeQuickRedirect, false, 24975).isSupported) {
            return
        }
        currentStyle?.updateState(playing, visible)
    }

    override fun release() {
        if (PatchProxy.proxy(arrayOf<Any>(), this, changeQuickRedirect, false, 24976).isSupported) {
            return
        }
        currentStyle?.release()
        currentStyle = null
    }

    override fun bindVideoView(videoView: SupVideoView) {
        if (PatchProxy.proxy(arrayOf(videoView), this, changeQuickRedirect, false, 24971).isSupported) {
            return
        }
        currentStyle?.bindVideoView(videoView)
    }

    override fun seekTo(position: Long) {
        if (PatchProxy.proxy(arrayOf(position),this, changeQuickRedirect,false,24977).isSupported){
            return
        }
        currentStyle?.seekTo(position)
    }

    /**
     * Always returns the item view itself, whatever style is bound; the style's own getView is not
     * consulted.
     */
    override fun getView(): View {
        return itemView
    }

    /**
     * Delegates to the bound style; with no style bound, the event is dropped without error.
     */
    @Throws(JSONException::class)
    override fun sendLogEvent(area: String, buttonType: String, refer: String, position: Int?, count: Int?) {
        if (PatchProxy.proxy(arrayOf(area, buttonType, refer, position, count), this, changeQuickRedirect, false, 24978).isSupported){
            return
        }
        currentStyle?.sendLogEvent(area,buttonType, refer, position, count)
    }
}
