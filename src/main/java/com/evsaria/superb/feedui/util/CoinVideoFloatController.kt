/*
 * Shows or hides a coin-video float inside an optional container as channel entrance updates
 * arrive. Each update enters through the companion handleEntrance and reaches updateFloatView.
 * That method checks the entrance and then the integral service's display policy, and either
 * rebuilds the container's content or empties it. Both services are fetched lazily through
 * ServiceManager on first use. A show event is logged only when the float is rebuilt while the
 * list position matches one of two channel types.
 */
package com.evsaria.superb.feedui.util

import android.view.View
import android.view.ViewGroup
import androidx.fragment.app.FragmentActivity
import androidx.lifecycle.LifecycleOwner
import com.evsaria.android.business_utils.applog.AppLogEvent
import com.evsaria.android.i_integral.IntegralTaskKeys
import com.evsaria.android.i_integral.data.VideoChannelEntrance
import com.evsaria.android.mi.feed.repo.CellTypeIds
import com.evsaria.android.superb.i_ad.interfaces.AdSplashHost
import com.evsaria.superb.i_feedui.listener.FeedListState

class CoinVideoFloatController(
    private var activity: FragmentActivity,
    private var lifecycleOwner: LifecycleOwner,
    private var feedData: FeedListState,
    private var floatContainer: ViewGroup?
) {

    /**
     * Resolved on first access, so constructing the controller does not touch ServiceManager.
     */
    private val integralService by lazy(IntegralServiceProvider)
    private val userCenterService by lazy(UserCenterServiceProvider)

    private var floatVisible = false


    fun getActivity(): FragmentActivity {
        return activity
    }

    companion object {
        /**
         * 当频道入口发生变化时，更新浮动视图
         *
         * @param entrance 频道入口
         */
        fun handleEntrance(
            controller: CoinVideoFloatController,
            entrance: VideoChannelEntrance?
        ) {
            controller.updateFloatView(entrance)
        }
    }

    private fun updateFloatView(entrance: VideoChannelEntrance?) {
        // 频道入口无效则隐藏浮动视图
        if (entrance == null || !entrance.shouldShow || entrance.stopByUser) {
            hideFloatView()
            return
        }

        // 检查显示策略
        if (integralService.shouldShowCoinVideoFloat()) {
            showFloatView() // 显示浮动视图
        } else {
            hideFloatView() // 隐藏浮动视图
        }
    }

    /**
     * 检查是否为支持的频道
     */
    private fun isSupportedChannel(): Boolean {
        val channel = feedData.getListPosition()
        return channel == CellTypeIds.typeFour ||
                channel == CellTypeIds.typeOne
    }

    /**
     * 显示浮动视图，支持的频道下可见并上报事件
     */
    private fun showFloatView() {
        // With no container, every show is a no-op. Old views are removed before the service adds
        // a new one, so repeated updates do not stack floats. On unsupported channels the view is
        // still added but left GONE.
        floatContainer?.let { container ->
            floatVisible = true
            container.removeAllViews()
            integralService.addCoinVideoFloatView(container, lifecycleOwner, activity as? AdSplashHost)
            val show = isSupportedChannel()
            container.visibility = if (show) View.VISIBLE else View.GONE

            if (show) {
                reportFloatShow()
            }
        }
    }

    /**
     * 隐藏浮动视图，不触发任何上报
     */
    private fun hideFloatView() {
        floatContainer?.let { container ->
            floatVisible = false
            container.removeAllViews()
            container.visibility = View.GONE
        }
    }

    /**
     * 上报浮动视图显示事件
     */
    private fun reportFloatShow() {
        val isLogin = userCenterService.hasLogin()
        // Any list position other than typeOne is reported as "draw", and that includes typeFour.
        val channel = if (feedData.getListPosition() == CellTypeIds.typeOne) "feed" else "draw"

        AppLogEvent.Builder.obtain(IntegralTaskKeys.ppBallShowKey)
            .setExtra("channel", channel)
            .setExtra("is_login", if (isLogin) "1" else "0")
            .apply {
                // show_type is attached only when it is non-empty, so the event carries either two
                // or three extras.
                val showType = integralService?.floatWindowShowType
                if (!showType.isNullOrEmpty()) {
                    setExtra("show_type", showType)
                }
            }.postEvent()
    }
}
