/*
 * Adapts the stock video controller layer for feed ads: its controls report as disabled, the
 * timeline's bottom margin follows the caller's layout, and the bottom progress bar can be kept
 * invisible. applyBottomMargin records the hidden flag that every later updateProgress reads, so
 * hiding only takes effect after that call. Each overridden method first offers the call to the
 * hotfix proxy and returns the patch's result if one claims it.
 */
package com.evsaria.android.m_lynx.component.video.ad.feed.layer

import android.annotation.SuppressLint
import android.content.Context
import android.view.View
import android.widget.ProgressBar
import com.bytedance.common.utility.UIUtils
import com.bytedance.hotfix.PatchProxy
import com.bytedance.hotfix.PatchProxyResult
import com.bytedance.hotfix.base.ChangeQuickRedirect
import com.evsaria.android.utils.setViewBottomMargin
import com.evsaria.superb.video.R
import com.evsaria.superb.video.controllerlayer.VideoControllerLayer

@SuppressLint("ViewConstructor")
class FeedAdProgressLayer(context: Context) : VideoControllerLayer(context, null, 0) {

    companion object {
        // Redirect used by the hotfix patch system
        @JvmField
        var changeQuickRedirect: ChangeQuickRedirect? = null
    }

    /**
     * Looked up once after the base constructor runs; stays null if no view with this id exists at
     * that point.
     */
    private val progressBar: ProgressBar? = findViewById(R.id.bottom_progress)

    private var bottomHidden = false

    fun applyBottomMargin(context: Context, bottomMargin: Int, isBottomHidden: Boolean) {
        if (PatchProxy.proxy(
                arrayOf<Any?>(context, bottomMargin, if (isBottomHidden) 1.toByte() else 0.toByte()),
                this, changeQuickRedirect, false, 15569
            ).isSupported
        ) {
            return
        }
        bottomHidden = isBottomHidden
        // The passed margin only decides zero versus non-zero. For example, margin 40 with the bar
        // shown gives 17dp, about 51px at density 3.
        if (isBottomHidden || bottomMargin == 0) {
            getTimeLineLayout()?.setViewBottomMargin(0)
        } else {
            getTimeLineLayout()?.setViewBottomMargin(UIUtils.dip2Px(context, 17f).toInt())
        }
    }

    override fun updateProgress(): Long {
        val proxyResult: PatchProxyResult = PatchProxy.proxy(arrayOfNulls<Any>(0), this, changeQuickRedirect, false, 15570)
        if (proxyResult.isSupported) {
            return proxyResult.result as Long
        }
        val ret = super.updateProgress()
        // Alpha is reapplied after each base update rather than once, so the bar stays invisible
        // while the flag is set.
        if (bottomHidden) {
            progressBar?.alpha = 0f
        }
        return ret
    }

    private var viewCache: HashMap<Int, View?>? = null

    override fun findCachedViewById(id: Int): View? {
        val proxyResult: PatchProxyResult = PatchProxy.proxy(arrayOf<Any?>(id), this, changeQuickRedirect, false, 15571)
        if (proxyResult.isSupported) {
            return proxyResult.result as View?
        }
        if (viewCache == null) {
            viewCache = HashMap()
        }
        var view = viewCache?.get(id)
        // A null result is stored too, but a stored null reads as a miss, so that id is looked up
        // again on every call.
        if (view == null) {
            view = findViewById(id)
            viewCache?.put(id, view)
        }
        return view
    }

    override fun isControllerEnabled(): Boolean {
        return false
    }
}
