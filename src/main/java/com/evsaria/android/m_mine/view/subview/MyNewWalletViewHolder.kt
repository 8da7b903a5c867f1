/*
 * Drives the new wallet entry. bind fills the title, an optional subtitle and the red dot, and
 * attaches the grid's shared click listener, so a click here also hides the dot and persists that
 * under the same per-tab-name key. setNewWalletVisible toggles the container and, when
 * NewWalletGuideHelper agrees, posts a check 50 ms later that shows the guide only if the
 * container is actually on screen. The guide view is placed in a WalletGuideOverlay that stays
 * invisible until the view has been laid out with a nonzero size. It is then positioned just under
 * the wallet box and revealed, and a tap on the overlay removes it.
 */
package com.evsaria.android.m_mine.view.subview

import android.app.Activity
import android.content.Context
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.view.ViewTreeObserver
import android.widget.TextView
import com.bytedance.common.utility.UIUtils
import com.bytedance.hotfix.PatchProxy
import com.bytedance.hotfix.base.ChangeQuickRedirect
import com.bytedance.news.common.service.manager.ServiceManager
import com.evsaria.android.m_mine.report.click.ClickTracker
import com.evsaria.android.m_mine.bean.MyTabItem
import com.evsaria.android.m_mine.overlay.WalletGuideOverlay
import com.evsaria.android.m_mine.utils.NewWalletGuideHelper
import com.evsaria.android.m_mine.view.R
import com.evsaria.android.mi.usercenter.IUserCenterService
import com.evsaria.android.social.base.settings.SettingService
import com.evsaria.android.utils.log.Logger
import com.evsaria.android.utils.setViewTopMargin

/**
 * 我的钱包(新版)
 */
class MyNewWalletViewHolder(private val context: Context, private val walletContainer: ViewGroup) {

    /**
     * The service is resolved by UserCenterServiceFunction on first access and then reused.
     */
    private val userCenterServiceLazy: Lazy<IUserCenterService> = lazy(UserCenterServiceFunction)

    private var hasLogin: Boolean = false
    /**
     * These views are looked up once at construction, so walletContainer must already contain all
     * three ids.
     */
    private val titleView: TextView = walletContainer.findViewById(R.id.tv_profile_tab_my_wallet_title)
    private val subtitleView: TextView = walletContainer.findViewById(R.id.tv_profile_tab_my_wallet_subtitle)
    private val redDotView: View = walletContainer.findViewById(R.id.profile_tab_my_wallet_red_dot)

    companion object {
        @JvmStatic
        var changeQuickRedirect: ChangeQuickRedirect? = null
    }

    fun getContainer() = walletContainer

    /**
     * 设置是否显示新钱包
     */
    fun setNewWalletVisible(visible: Boolean = true) {
        if (PatchProxy.proxy(arrayOf(visible), this, changeQuickRedirect, false, 16338).isSupported) {
            return
        }
        walletContainer.visibility = if (!visible) View.GONE else View.VISIBLE
        Logger.d("MyNewWalletVH", "new wallet: $visible")
        // The guide is scheduled only when the entry is being shown and the helper says the guide
        // is still due.
        if (visible && NewWalletGuideHelper.shouldShowGuide()) {
            walletContainer.postDelayed({
                if (PatchProxy.proxy(arrayOf(), this, changeQuickRedirect, false, 16336).isSupported) {
                    return@postDelayed
                }
                // Checked again after the delay because the container may have been hidden or
                // detached meanwhile. isShown needs the view and all its ancestors to be visible
                // and attached.
                if (getContainer().isShown) {
                    showGuide()
                }
            }, 50)
        }
    }

    private fun showGuide() {
        if (PatchProxy.proxy(arrayOf(), this, changeQuickRedirect, false, 16340).isSupported) {
            return
        }
        // Rechecked because repeated setNewWalletVisible calls can each post a task. The guide is
        // marked shown before it is displayed.
        if (!NewWalletGuideHelper.shouldShowGuide()) {
            return
        }
        NewWalletGuideHelper.markGuideShown()
        ClickTracker.trackWalletGuideShow()
        val target = getContainer().findViewById<View>(R.id.rl_profile_tab_my_wallet_box)
        WalletGuideOverlay.show(walletContainer.context as? Activity, target, object : Function1<WalletGuideOverlay, View> {
            override fun invoke(cover: WalletGuideOverlay): View {
                val result = PatchProxy.proxy(arrayOf(cover), this, changeQuickRedirect, false, 16335)
                if (result.isSupported) {
                    return result.result as View
                }
                // The overlay stays invisible until the guide view has a real size and position,
                // so it never flashes at the wrong place.
                cover.visibility = View.INVISIBLE
                val guideView = LayoutInflater.from(getContainer().context).inflate(R.layout.mine_new_wallet_guide_layout, cover, false)
                guideView.post {
                    if (PatchProxy.proxy(arrayOf(), this, changeQuickRedirect, false, 16333).isSupported) {
                        return@post
                    }
                    val observer = object : ViewTreeObserver.OnGlobalLayoutListener {
                        override fun onGlobalLayout() {
                            if (PatchProxy.proxy(arrayOf(), this, changeQuickRedirect, false, 16332).isSupported) {
                                return
                            }
                            // A zero width or height means the view has not been laid out yet. The
                            // listener stays registered and tries again on the next layout pass.
                            if (guideView.width > 0 && guideView.height > 0) {
                                val location = intArrayOf(0,0)
                                target!!.getLocationInWindow(location)
                                val targetY = location[1]
                                // The top margin is the box's window y plus its height, minus 5
                                // dp, so the guide overlaps the box's bottom edge. For example, y
                                // 600 and height 200 with 5 dp equal to 15 px give 785.
                                guideView.setViewTopMargin(targetY + target!!.height - UIUtils.dip2Px(getContainer().context, 5F).toInt())
                                cover.visibility = View.VISIBLE
                                // The listener is removed after the first successful placement, so
                                // later layouts do not move the guide again.
                                guideView.viewTreeObserver?.removeOnGlobalLayoutListener(this)
                            }
                        }
                    }
                    guideView.viewTreeObserver?.addOnGlobalLayoutListener(observer)
                }
                // A tap anywhere on the overlay removes it from its parent, which dismisses the
                // guide.
                cover.setOnClickListener {
                    if (PatchProxy.proxy(arrayOf(it), this, changeQuickRedirect, false, 16334).isSupported) {
                        return@setOnClickListener
                    }
                    (cover.parent as? ViewGroup)?.removeView(cover)
                }
                // The view is inflated without attaching it, and it is returned for the overlay to
                // host.
                return guideView
            }
        })
    }

    private object UserCenterServiceFunction : Function0<IUserCenterService> {
        override fun invoke(): IUserCenterService {
            val result = PatchProxy.proxy(arrayOf(), this, changeQuickRedirect, false, 16337)
            if (result.isSupported) {
                return result.result as IUserCenterService
            }
            return ServiceManager.getService(IUserCenterService::class.java)
        }

    }

    private val userCenterService: IUserCenterService?
        get() {
            val result = PatchProxy.proxy(arrayOf(), this, changeQuickRedirect, false, 16346)
            if (result.isSupported) {
                return result.result as IUserCenterService?
            }
            // Goes through the lazy value, so the lookup happens only once per holder.
            return userCenterServiceLazy.value
        }

    /**
     * A null item does nothing and leaves the previous title, subtitle, dot and listener in place.
     */
    fun bind(item: MyTabItem?) {
        if (PatchProxy.proxy(arrayOf(item), this, changeQuickRedirect, false, 16344).isSupported) {
            return
        }
        if (item != null) {
            hasLogin = userCenterService?.hasLogin() ?: false
            titleView.text = item.tabName ?: ""
            val subtitleText = item.activityInfo?.text ?: ""
            // The subtitle is hidden when the item has no activity text or that text is empty.
            subtitleView.visibility = if (subtitleText.isEmpty()) View.GONE else View.VISIBLE
            subtitleView.text = subtitleText
            updateRedDot(item)
            walletContainer.setOnClickListener(MineFunctionGrid.clickListenerFactory.createClickListener(context, redDotView, item))
        }
    }

    private fun updateRedDot(item: MyTabItem) {
        if (PatchProxy.proxy(arrayOf(item), this, changeQuickRedirect, false, 16343).isSupported) {
            return
        }
        val isHandled: Boolean = SettingService.getInstance().getValue(item.tabName, false, "__local__bds_mine_function_tabs_red_once_handled")
        // Same rule and settings key as the grid cells, so the dot's state matches for the same
        // tab name.
        val hasActivity = item.type >= 0 && item.hasReadOnceInActivity() && !isHandled
        redDotView.visibility = if (hasActivity) {
            View.VISIBLE
        } else {
            View.GONE
        }
    }

}
