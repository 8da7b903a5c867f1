/*
 * Hosts the ad action area of a feed cell and forwards video player calls to a
 * PangolinAdViewHolder created anew on each bind. Construction registers the instance as the
 * AdVideoPlayerView in the shared dependency container, so other parts can reach the player
 * through it. Each bindData first tears down the previous child and its views, then either hides
 * the outer container when the cell has no ad model or creates a child, adds its view to the inner
 * container and binds it. Player methods delegate through currentHolder with ?., so between
 * release and the next bind they do nothing.
 */
package com.evsaria.android.superb.m_ad.pangolin.viewholder

import android.view.View
import android.widget.FrameLayout
import com.bytedance.hotfix.PatchProxy
import com.bytedance.hotfix.base.ChangeQuickRedirect
import com.evsaria.android.mi.feed.repo.bean.ad.AdFeedCell
import com.evsaria.android.superb.m_ad.R
import com.evsaria.android.superb.m_ad.interfaces.AdVideoPlayerView
import com.evsaria.android.supvideoview.videoview.SupVideoView
import com.evsaria.android.uikit.base.TouchEventListener
import com.evsaria.android.utils.DependencyContainer
import com.evsaria.superb.dockerbase.misc.DockerContext

class PangolinViewHolder(itemView: View, private val dependencyCenter: DependencyContainer) : AdVideoPlayerView, TouchEventListener {

    /**
     * Both containers must exist in itemView's layout; a null from findViewById makes !! throw
     * during construction.
     */
    private val container: FrameLayout = itemView.findViewById(R.id.ad_action_btn_container)!!
    private val innerContainer: FrameLayout = itemView.findViewById(R.id.ad_action_btn_inner_container)!!
    /**
     * The child for the currently bound cell; null before the first ad bind, after release, and
     * when the bound cell had no ad model.
     */
    private var currentHolder: PangolinAdViewHolder? = null

    companion object {
        // Hotfix redirect; when a patch supports a call, the method returns early.
        @JvmField
        var changeQuickRedirect: ChangeQuickRedirect? = null;
    }

    init {
        // Registration happens once per instance, at construction, not on each bind.
        dependencyCenter.register(AdVideoPlayerView::class.java, this)
    }

    override fun bindData(context: DockerContext, cell: AdFeedCell?) {
        val argumentTypes = arrayOf<Any?>(context, cell)
        val patchProxyResult = PatchProxy.proxy(argumentTypes, this, changeQuickRedirect, false, 25886)
        if (patchProxyResult.isSupported) {
            return
        }
        // The reset runs before the null check, so a cell without an ad model also clears what the
        // previous cell left.
        resetContainer()
        if (cell?.adInfo?.adModel == null) {
            container.visibility = View.GONE
        } else {
            container.visibility = View.VISIBLE
            val adViewHolder = PangolinAdViewHolder(container, dependencyCenter)
            // The child's view goes into innerContainer, the view getView returns, while the outer
            // container only changes visibility.
            innerContainer.addView(adViewHolder.getView())
            currentHolder = adViewHolder
            currentHolder?.bindData(context, cell)
        }
    }

    override fun getView(): View {
        return innerContainer
    }

    /**
     * Returns the child's action button, or null when no child is bound.
     */
    fun getActionView(): View? {
        val argumentTypes = arrayOf<Any>()
        val patchProxyResult = PatchProxy.proxy(argumentTypes, this, changeQuickRedirect, false, 25884)
        if (patchProxyResult.isSupported) {
            return patchProxyResult.result as View?
        }
        return currentHolder?.getActionBtn()
    }

    override fun bindVideoView(videoView: SupVideoView) {
        val argumentTypes = arrayOf<Any?>(videoView)
        val patchProxyResult = PatchProxy.proxy(argumentTypes, this, changeQuickRedirect, false, 25885)
        if (patchProxyResult.isSupported) {
            return
        }
        currentHolder?.bindVideoView(videoView)
    }

    override fun seekTo(position: Long) {
        val argumentTypes = arrayOf<Any?>(position)
        val patchProxyResult = PatchProxy.proxy(argumentTypes, this, changeQuickRedirect, false, 25893)
        if (patchProxyResult.isSupported) {
            return
        }
        currentHolder?.seekTo(position)
    }

    override fun updateState(isPlaying: Boolean, isPaused: Boolean) {
        // The booleans reach the redirect as bytes, 1 for true and 0 for false; currentHolder
        // still receives the original booleans.
        val argumentTypes = arrayOf<Any?>(
            (if (isPlaying) 1 else 0).toByte(), (if (isPaused) 1 else 0).toByte())
        val patchProxyResult = PatchProxy.proxy(argumentTypes, this, changeQuickRedirect, false, 25891)
        if (patchProxyResult.isSupported) {
            return
        }
        currentHolder?.updateState(isPlaying, isPaused)
    }

    /**
     * Returns the child's getActionView, not the action button that getActionView here returns;
     * null without a child.
     */
    fun getCloseView(): View? {
        val argumentTypes = arrayOf<Any>()
        val patchProxyResult = PatchProxy.proxy(argumentTypes, this, changeQuickRedirect, false, 25888)
        if (patchProxyResult.isSupported) {
            return patchProxyResult.result as View?
        }
        return currentHolder?.getActionView()
    }

    override fun setMuted(setMuted: Boolean) {
        val argumentTypes = arrayOf<Any?>((if (setMuted) 1 else 0).toByte())
        val patchProxyResult = PatchProxy.proxy(argumentTypes, this, changeQuickRedirect, false, 25889)
        if (patchProxyResult.isSupported) {
            return
        }
        currentHolder?.setMuted(setMuted)
    }

    override fun sendLogEvent(area: String, buttonType: String, refer: String, transmit1: Int?, transmit2: Int?) {
        val argumentTypes = arrayOf<Any?>(area, buttonType, refer, transmit1, transmit2)
        val patchProxyResult = PatchProxy.proxy(argumentTypes, this, changeQuickRedirect, false, 25894)
        if (patchProxyResult.isSupported) {
            return
        }
        // Calls the AdVideoPlayerView default implementation rather than the child holder.
        super<AdVideoPlayerView>.sendLogEvent(area, buttonType, refer, transmit1, transmit2)
    }

    private fun resetContainer() {
        val argumentTypes = arrayOf<Any>()
        val patchProxyResult = PatchProxy.proxy(argumentTypes, this, changeQuickRedirect, false, 25887)
        if (patchProxyResult.isSupported) {
            return
        }
        // With a child, release removes the views and releases it; without one, only leftover
        // views are removed.
        if (currentHolder != null) {
            release()
        } else {
            innerContainer.removeAllViews()
        }
    }

    override fun release() {
        val argumentTypes = arrayOf<Any>()
        val patchProxyResult = PatchProxy.proxy(argumentTypes, this, changeQuickRedirect, false, 25892)
        if (patchProxyResult.isSupported) {
            return
        }
        // Views are detached before the child is released, and the reference is cleared last so
        // later delegated calls do nothing.
        innerContainer.removeAllViews()
        currentHolder?.release()
        currentHolder = null
    }

    override fun onPause() {

    }

    override fun onResume() {

    }

    override fun onDestroy() {
        val argumentTypes = arrayOf<Any>()
        val patchProxyResult = PatchProxy.proxy(argumentTypes, this, changeQuickRedirect, false, 25890)
        if (patchProxyResult.isSupported) {
            return
        }
        // Destruction is handled as a plain release of the views and the child.
        this.release()
    }
}
