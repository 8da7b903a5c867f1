/*
 * Follows one view and reports to a VisibilityListener when it becomes visible or hidden, with how
 * long it stayed visible. startTracking registers this object as a global-layout listener on the
 * view's tree. Each layout pass then runs checkVisibilityChange, which asks the supplied
 * ViewVisibilityChecker and, on a change, starts or stops the DurationCounter and notifies the
 * listener. stopTracking removes the layout listener and clears the listener and the checker.
 */
package com.evsaria.android.superb.m_ad.util

import android.annotation.SuppressLint
import android.view.View
import android.view.ViewTreeObserver
import com.bytedance.hotfix.PatchProxy
import com.bytedance.hotfix.base.ChangeQuickRedirect
import com.evsaria.android.utils.applog.DurationCounter

/**
 * 监测广告item的露出，并处理相关数据
 */
class ViewVisibilityTracker: ViewTreeObserver.OnGlobalLayoutListener {
    private var trackedView: View? = null
    private var listener: VisibilityListener? = null
    private var visibilityChecker:ViewVisibilityChecker? = null
    /**
     * The last visibility state seen. It starts from view.isShown, and each change reported to the
     * listener flips it.
     */
    private var wasShown = false
    companion object{
        var quickRedirect: ChangeQuickRedirect? = null
    }
    private val visibleDuration = DurationCounter()

    fun startTracking(
            view: View,
            listener: VisibilityListener,
            visibilityChecker:ViewVisibilityChecker?
    ) {
        if(PatchProxy.proxy(arrayOf(view, listener, visibilityChecker), this, quickRedirect, false, 26712).isSupported) {
            return
        }
        // Detaches from any previously tracked view first, so only one view is followed at a time.
        stopTracking()
        trackedView = view
        this.listener = listener
        this.visibilityChecker = visibilityChecker
        wasShown = view.isShown
        if(wasShown){
            visibleDuration.startCount()
        }
        view.viewTreeObserver.addOnGlobalLayoutListener(this)
    }

    fun stopTracking() {
        if(PatchProxy.proxy(arrayOf(), this, quickRedirect, false, 26713).isSupported) {
            return
        }
        trackedView?.viewTreeObserver?.removeOnGlobalLayoutListener(this)
        listener = null
        visibilityChecker = null
        wasShown = false
    }

    override fun onGlobalLayout() {
        if(PatchProxy.proxy(arrayOf(), this, quickRedirect, false, 26709).isSupported)return
        checkVisibilityChange()
    }

    fun checkVisibilityChange() {
        if(PatchProxy.proxy(arrayOf(), this, quickRedirect, false, 26711).isSupported)return
        trackedView?.let{view->
            listener?.let{listener ->
                visibilityChecker?.let{
                    // Nothing is reported while the view, listener or checker is null. Turning
                    // visible starts the counter and reports 0. Turning hidden reports the time
                    // that stopCount returns.
                    if (wasShown != it.isVisible(view)) {
                        wasShown = !wasShown
                        if(wasShown){
                            visibleDuration.startCount()
                            listener.onVisibilityChanged(wasShown, 0)
                        } else {
                            val duration = visibleDuration.stopCount()
                            listener.onVisibilityChanged(wasShown, duration)
                        }
                    }
                }
            }
        }
    }

    @SuppressLint("CI_ByteDanceKotlinRules_Class_Camel_Case")
    interface VisibilityListener {
        fun onVisibilityChanged(isVisible: Boolean, duration: Long)
    }
}
