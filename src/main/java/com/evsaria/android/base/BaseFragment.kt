/*
 * Abstract fragment base that turns lifecycle and user-visible-hint changes into
 * onVisibilityChanged calls, and reports page_show and page_duration log events from them. A page
 * counts as visible only while it is resumed and its userVisibleHint is true. So onResume and
 * onPause signal a change only when the hint is set, and setUserVisibleHint signals one only while
 * the fragment is resumed and its view is valid. Showing starts the DurationCounter and hiding
 * stops it, which pairs each page_duration event with the page_show before it.
 */
package com.evsaria.android.base

import android.os.Bundle
import com.bytedance.hotfix.PatchProxy
import com.bytedance.hotfix.base.ChangeQuickRedirect
import com.bytedance.ies.uikit.base.AbsFragment
import com.bytedance.ies.uikit.base.d
import com.evsaria.android.business_utils.applog.AppLogEvent
import com.evsaria.android.utils.applog.DurationCounter
import com.evsaria.superb.i_feedui_common.interfaces.FeedInfoListener
import com.evsaria.superb.i_feedui_common.interfaces.IPageVisibilityProvider
import kotlin.jvm.JvmField

/**
 * 基础的fragment类
 */

abstract class BaseFragment : AbsFragment(), d, IPageVisibilityProvider, FeedInfoListener {

    companion object {

        @JvmField
        var patchRedirect: ChangeQuickRedirect? = null
    }

    /**
     * One counter per fragment instance, started on show and stopped on hide.
     */
    private val durationCounter = DurationCounter()

    override fun onCreate(savedInstanceState: Bundle?) {
        // When the patch redirect reports the call as handled, the body is skipped, including the
        // super call; every method here follows the same pattern.
        val proxy = PatchProxy.proxy(arrayOf(savedInstanceState), this, patchRedirect, false, 9569)
        if (proxy.isSupported)
            return
        super.onCreate(savedInstanceState)
    }

    override fun onResume() {
        val proxy = PatchProxy.proxy(arrayOf(), this, patchRedirect, false, 9570)
        if (proxy.isSupported)
            return
        super.onResume()
        // Resuming counts as becoming visible only when the hint marks this page as the one the
        // user sees.
        if (userVisibleHint) {
            onVisibilityChanged(true)
        }
    }

    override fun onPause() {
        val proxy = PatchProxy.proxy(arrayOf(), this, patchRedirect, false, 9574)
        if (proxy.isSupported)
            return
        super.onPause()
        if (userVisibleHint) {
            onVisibilityChanged(false)
        }
    }

    override fun setUserVisibleHint(isVisibleToUser: Boolean) {
        val proxy = PatchProxy.proxy(arrayOf((if (isVisibleToUser) 1 else 0).toByte()), this, patchRedirect, false, 9575)
        if (proxy.isSupported)
            return
        super.setUserVisibleHint(isVisibleToUser)
        // Hint changes that arrive while the view is not valid report nothing. A later onResume
        // with the hint set still reports the show.
        if (!isViewValid) {
            return
        }
        // While the fragment is not resumed, onResume and onPause do the reporting instead.
        if (isResumed) {
            if (isVisibleToUser) {
                onVisibilityChanged(true)
            } else {
                onVisibilityChanged(false)
            }
        }
    }

    /**
     * Overrides must call super to keep the page_show and page_duration reporting.
     */
    open fun onVisibilityChanged(visible: Boolean) {
        val proxy = PatchProxy.proxy(arrayOf((if (visible) 1 else 0).toByte()), this, patchRedirect, false, 9572)
        if (proxy.isSupported)
            return

        if (visible) {
            reportPageShow()
        } else {
            reportPageDuration()
        }
    }

    private fun reportPageShow() {
        val proxy = PatchProxy.proxy(arrayOf(), this, patchRedirect, false, 9573)
        if (proxy.isSupported)
            return
        durationCounter.startCount()
        // A null map becomes empty, so missing enter_from or source values are sent as empty
        // strings.
        val extraLogInfo = getExtraLogInfo().orEmpty()
        val enterFrom = extraLogInfo["enter_from"]
        val source = extraLogInfo["source"]
        // Tagged with the module cell, which the duration event does not set. The whole extra map
        // is attached as well as the two dedicated fields.
        AppLogEvent.Builder.obtain("page_show")
                .setModule("cell")
                .setEnterFrom(enterFrom?.toString() ?: "")
                .setSource(source?.toString() ?: "")
                .setExtras(extraLogInfo)
                .postEvent()
    }

    private fun reportPageDuration() {
        val proxy = PatchProxy.proxy(arrayOf(), this, patchRedirect, false, 9578)
        if (proxy.isSupported)
            return
        // Whatever stopCount returns is sent as the duration, and the event is flagged invalid
        // when that value is negative.
        val duration = durationCounter.stopCount()
        val extraLogInfo = getExtraLogInfo().orEmpty()
        val enterFrom = extraLogInfo["enter_from"]
        val source = extraLogInfo["source"]
        AppLogEvent.Builder.obtain("page_duration")
                .setEnterFrom(enterFrom?.toString() ?: "")
                .setSource(source?.toString() ?: "")
                .setExtra("duration", duration)
                .setDataValid(duration >= 0)
                .setExtras(extraLogInfo)
                .postEvent()
    }

    override fun isPageVisible(): Boolean {
        val proxy = PatchProxy.proxy(arrayOf(), this, patchRedirect, false, 9576)
        if (proxy.isSupported)
            return proxy.result as Boolean
        // The same condition the lifecycle callbacks above use to decide visibility.
        return isResumed && userVisibleHint
    }

    /**
     * No-op defaults for FeedInfoListener, for subclasses to override.
     */
    override fun onFeedEnter() {

    }

    override fun onFeedLeave() {

    }

    override fun onDestroyView() {
        val proxy = PatchProxy.proxy(arrayOf(), this, patchRedirect, false, 9577)
        if (proxy.isSupported)
            return
        super.onDestroyView()
    }
}
