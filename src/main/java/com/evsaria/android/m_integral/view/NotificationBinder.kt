/*
 * Fills a notification layout with a title and subtitle, makes a tap close it and open a route,
 * and hands showing and closing to the NotificationSlideUpCloseGesture found inside it. bind
 * should run before show, because it installs the click listener. It also moves the gesture view
 * down by the status bar height, which that view's drag handling treats as its lowest position.
 */
package com.evsaria.android.m_integral.view

import android.view.View
import android.view.ViewGroup
import android.widget.TextView
import com.bytedance.hotfix.PatchProxy
import com.bytedance.hotfix.base.ChangeQuickRedirect
import com.bytedance.router.SmartRouter
import com.evsaria.android.m_integral.R
import com.evsaria.android.utils.DeviceInfoUtil

class NotificationBinder(private val container: View) {

    private val titleView: TextView?
    private val subTitleView: TextView?
    private val defaultSubTitle: String
    private val gestureView: NotificationSlideUpCloseGesture?

    companion object {
        @JvmField
        var changeQuickRedirect: ChangeQuickRedirect? = null
    }
    init {
        // A missing view becomes null, and every later call on it is then skipped.
        gestureView = container.findViewById(R.id.coin_integral_notification_container) as NotificationSlideUpCloseGesture?
        titleView = container.findViewById(R.id.coin_integral_notification_title)
        subTitleView = container.findViewById(R.id.coin_integral_notification_content)
        defaultSubTitle = container.getContext().resources.getString(R.string.integral_notification_content)
    }

    fun getContainer() = container

    fun bind(title: String, scheme: String, subTitle: String) {
        val fix = PatchProxy.proxy(arrayOf<Any>(title, scheme, subTitle), this, changeQuickRedirect, false, 14900)
        if (fix.isSupported) return

        titleView?.setText(title)
        // An empty subtitle falls back to the string resource read in init.
        subTitleView?.setText(if (subTitle.isEmpty()) defaultSubTitle else subTitle)
        // Each bind replaces the previous listener. A tap starts the close animation first and
        // then opens the scheme through SmartRouter.
        container.setOnClickListener(object : View.OnClickListener {


            override fun onClick(view: View) {
                val fix = PatchProxy.proxy(arrayOf<Any>(view), this, changeQuickRedirect, false, 14899)
                if (fix.isSupported) return
                dismiss()
                SmartRouter.buildRoute(getContainer().getContext(), scheme).open()
            }
        })
        gestureView?.setInitTranslateY(DeviceInfoUtil.getStatusBarHeight(container.getContext()).toFloat())
    }

    fun show(delay: Int, parent: ViewGroup) {
        val fix = PatchProxy.proxy(arrayOf<Any>(delay, parent), this, changeQuickRedirect, false, 14901)
        if (fix.isSupported) return

        // Errors while adding or scheduling are printed and not rethrown.
        try {
            gestureView?.showDelayed(delay, parent)
        } catch (t: Throwable) {
            t.printStackTrace()
        }
    }

    private fun dismiss() {
        val fix = PatchProxy.proxy(arrayOfNulls(0), this, changeQuickRedirect, false, 14904)
        if (fix.isSupported) return

        try {
            gestureView?.slideUpClose()
        } catch (t: Throwable) {
            t.printStackTrace()
        }
    }
}
