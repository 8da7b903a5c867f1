/*
 * Drives the coin entrance block inside the given view group. bindData takes the current
 * MyTabEntranceData from the holder, keeps it in tabData, and shows or hides the coin count, the
 * sub-task row, the four entry containers and their red dots. The shown state depends on login
 * state and on which schemes are non-empty. Taps on the arrow and the containers go to onClick,
 * which picks a scheme and a position key by view id, clears that entry's red dot, logs the tap
 * and opens the route. refreshOnVisible logs exposure and reads red-dot visibility as left by
 * bindData or onClick.
 */
package com.evsaria.android.m_integral.view

import android.graphics.Typeface
import android.util.Log
import android.util.TypedValue
import android.view.View
import android.view.ViewGroup
import android.widget.TextView
import com.bytedance.news.common.service.manager.ServiceManager
import com.bytedance.router.SmartRouter
import com.evsaria.android.i_account.IAccountService
import com.evsaria.android.i_integral.IntegralTaskKeys
import com.evsaria.android.i_integral.data.EntranceLiveDataHolder
import com.evsaria.android.i_integral.data.MyTabEntranceData
import com.evsaria.android.m_integral.IntegralService
import com.evsaria.android.m_integral.R
import com.evsaria.android.m_integral.util.CoinGetHelper
import com.evsaria.android.m_integral.util.CoinIntegralHelper
import com.evsaria.android.mi.usercenter.IUserCenterService
import com.evsaria.android.uikit.base.CustomTypeface
import com.evsaria.android.uikit.widget.FreqLimitClickListener
import com.evsaria.android.utils.AppUtils
import com.evsaria.android.utils.ContextSupplier

/**
 * Each requireViewById throws if its id is missing from the given view, so the layout must contain
 * all thirteen ids for construction to succeed.
 */
class MyTabEntranceView(private val view: ViewGroup) : View.OnClickListener {
    private val rightArrow: View = view.requireViewById(R.id.integral_mine_tab_right_arrow)
    private val rightMoney: TextView = view.requireViewById(R.id.integral_my_tab_title_money)
    private val entranceLayout: View = view.requireViewById(R.id.integral_my_tab_entrance_layout)
    private val minCoinContainer: View = view.requireViewById(R.id.integral_my_tab_mine_coin_container)
    private val coinCount: TextView = view.requireViewById(R.id.integral_my_tab_sub_item_count)
    private val makeCoinContainer: View = view.requireViewById(R.id.integral_my_tab_get_coin_container)
    private val makeCoinRedDot: View = view.requireViewById(R.id.integral_my_tab_make_coin_red_dot)
    private val exchangeContainer: View = view.requireViewById(R.id.integral_my_tab_exchange_container)
    private val exchangeRedDot: View = view.requireViewById(R.id.integral_my_tab_exchange_red_dot)
    private val luckDrawContainer: View = view.requireViewById(R.id.integral_my_tab_luck_draw_container)
    private val luckDrawRedDot: View = view.requireViewById(R.id.integral_my_tab_lucky_draw_red_dot)
    private val makeCoinSubTaskContainer: View = view.requireViewById(R.id.integral_my_tab_sub_task_container)
    private val makeCoinSubTaskContent: TextView = view.requireViewById(R.id.integral_my_tab_sub_task_content)
    /**
     * Stays null until bindData first gets a value, and onClick ignores taps while it is null.
     */
    private var tabData: MyTabEntranceData? = null
    // 曝光时需要上报的点位
    private val positions = arrayListOf(
        IntegralTaskKeys.myselfNumberTaskGuideKey,
        IntegralTaskKeys.myselfTaskGuideKey,
        IntegralTaskKeys.myselfShoppingTaskGuideKey,
        IntegralTaskKeys.myselfLuckyDrawGuideKey,
        IntegralTaskKeys.myselfEntranceKey,
    )
    // 可见时上报曝光事件
    fun refreshOnVisible(isVisible: Boolean) {
        if (isVisible) {
            refreshRedDots()
        }
    }

    fun bindData(data: EntranceLiveDataHolder) {
        // When the live data holds no value, the method returns before touching any view, so the
        // last bound state stays on screen.
        val entranceData = data.myTabEntranceLiveData.value ?: return
        tabData = entranceData
        val context = view.context ?: ContextSupplier.getApplicationContext()
        val hasLogin = userCenterService.hasLogin()
        view.visibility = View.VISIBLE

        // The sub-task row is reset to hidden first, so a later bind without the flag or while
        // logged out removes a row shown earlier.
        makeCoinSubTaskContainer.visibility = View.GONE
        if (hasLogin) {
            coinCount.paint.typeface = CustomTypeface.getNumTextBoldTypeFace(context.assets)
            coinCount.setTextSize(TypedValue.COMPLEX_UNIT_DIP, 20f)
            coinCount.text = CoinIntegralHelper.formatCount(entranceData.coinNum)

            // The row needs both the flag and non-empty content. Its click reads the scheme from
            // tabData when tapped, so it uses the most recently bound data.
            if (entranceData.showMakeCoinSubTask && !entranceData.makeCoinSubTaskContent.isNullOrEmpty()) {
                makeCoinSubTaskContainer.visibility = View.VISIBLE
                makeCoinSubTaskContent.text = entranceData.makeCoinSubTaskContent
                makeCoinSubTaskContainer.setOnClickListener {
                    CoinIntegralHelper.logDetailTaskGuideClick()
                    val scheme = tabData?.makeCoinSubTaskScheme
                    SmartRouter.buildRoute(context, scheme).open()
                }
            }
        } else {
            coinCount.paint.typeface = Typeface.DEFAULT_BOLD
            coinCount.setTextSize(TypedValue.COMPLEX_UNIT_DIP, 20f)
            // Logged-out users see a string resource instead of a number.
            coinCount.text = view.context.resources.getString(R.string.integral_my_tab_only_show_after_login)
        }

        updateCoinCount()

        // A null or empty scheme hides its container. For example, if only exchangeScheme is set,
        // only the exchange container shows. If all four are empty, the whole entrance layout is
        // GONE.
        val shouldHideMyCoin = entranceData.myCoinSchema.isNullOrEmpty()
        val shouldHideMakeCoin = entranceData.makeCoinScheme.isNullOrEmpty()
        val shouldHideExchange = entranceData.exchangeScheme.isNullOrEmpty()
        val shouldHideLuckDraw = entranceData.luckDrawScheme.isNullOrEmpty()

        minCoinContainer.visibility = if (shouldHideMyCoin) View.GONE else View.VISIBLE
        makeCoinContainer.visibility = if (shouldHideMakeCoin) View.GONE else View.VISIBLE
        exchangeContainer.visibility = if (shouldHideExchange) View.GONE else View.VISIBLE
        luckDrawContainer.visibility = if (shouldHideLuckDraw) View.GONE else View.VISIBLE
        entranceLayout.visibility =
            if (shouldHideMyCoin && shouldHideMakeCoin && shouldHideExchange && shouldHideLuckDraw) {
                View.GONE
            } else {
                View.VISIBLE
            }
        // 未登录状态使用较小字号
        val coinNumSpText = if (!hasLogin) {
            14f
        } else {
            20f
        }
        coinCount.setTextSize(TypedValue.COMPLEX_UNIT_DIP, coinNumSpText)

        // All five listeners are this object, so onClick tells the taps apart by view id.
        rightArrow.setOnClickListener(this)
        minCoinContainer.setOnClickListener(this)
        makeCoinContainer.setOnClickListener(this)
        exchangeContainer.setOnClickListener(this)
        luckDrawContainer.setOnClickListener(this)

        // Red-dot flags are read again from CoinIntegralHelper on every bind. onClick hides the
        // views right away when a dot is dismissed.
        makeCoinRedDot.visibility = if (CoinIntegralHelper.getShouldShowMyTabRedDotMakeCoin()) View.VISIBLE else View.GONE
        exchangeRedDot.visibility = if (CoinIntegralHelper.getShouldShowMyTabRedDotExchange()) View.VISIBLE else View.GONE
        luckDrawRedDot.visibility = if (CoinIntegralHelper.getShouldShowMyTabRedDotLuckyDraw()) View.VISIBLE else View.GONE

        // 整个区域的点击等同于点击右侧箭头
        view.setOnClickListener(object : FreqLimitClickListener() {
            override fun doClick(v: View) {
                rightArrow.performClick()
            }
        })
    }

    /**
     * The work is posted to the UI thread. When the user is logged out it returns early, so
     * rightMoney keeps its earlier text and visibility. The count comes from the coin manager's
     * live data, not from tabData. For example, 30 gives "今日可领30金币", while 0 or less gives an
     * empty string. Visibility is decided separately by CoinGetHelper.shouldShowTip.
     */
    fun updateCoinCount() {
        AppUtils.runOnUiThread {
            if (!userCenterService.hasLogin()) {
                return@runOnUiThread
            }
            val todayCoinNum = IntegralService.coinManager.entranceLiveData.coinNum
            if (todayCoinNum > 0) {
                rightMoney.text = "今日可领${todayCoinNum}金币"
            } else {
                rightMoney.text = ""
            }
            rightMoney.visibility = if (CoinGetHelper.shouldShowTip()) View.VISIBLE else View.GONE
        }
    }

    override fun onClick(v: View?) {
        // Taps before the first successful bind are dropped.
        val data = tabData ?: return
        var clickScheme = ""
        var clickPosition = ""
        var from = ""
        // An id not listed here leaves clickScheme empty, so the check below logs it and returns.
        when (v?.id) {
            R.id.integral_mine_tab_right_arrow -> {
                clickScheme = data.coinPageScheme ?: ""
                clickPosition = IntegralTaskKeys.myselfEntranceKey
                // 按钮在右边，且在展示中，这时需要直接隐藏按钮
                if (clickScheme.isNotEmpty() && rightMoney.isShown) {
                    rightMoney.visibility = View.GONE
                    CoinGetHelper.recordShowTime()
                }
            }
            R.id.integral_my_tab_mine_coin_container -> {
                clickScheme = data.myCoinSchema ?: ""
                clickPosition = IntegralTaskKeys.myselfNumberTaskGuideKey
            }
            R.id.integral_my_tab_get_coin_container -> {
                clickScheme = data.makeCoinScheme ?: ""
                clickPosition = IntegralTaskKeys.myselfTaskGuideKey
                // The red dot is dismissed before the scheme is checked, so it is cleared even
                // when the tap then fails on an empty scheme.
                CoinIntegralHelper.dismissMyTabRedDotMakeCoin()
                makeCoinRedDot.visibility = View.GONE
            }
            R.id.integral_my_tab_exchange_container -> {
                clickScheme = data.exchangeScheme ?: ""
                clickPosition = IntegralTaskKeys.myselfShoppingTaskGuideKey
                CoinIntegralHelper.dismissMyTabRedDotExchange()
                exchangeRedDot.visibility = View.GONE
                from = "shopping"
            }
            R.id.integral_my_tab_luck_draw_container -> {
                clickScheme = data.luckDrawScheme ?: ""
                clickPosition = IntegralTaskKeys.myselfLuckyDrawGuideKey
                CoinIntegralHelper.logLotteryClick()
                CoinIntegralHelper.dismissMyTabRedDotLuckyDraw()
                luckDrawRedDot.visibility = View.GONE
                from = "lottery"
            }
        }

        // Nothing is logged or opened without a scheme, which includes containers hidden for
        // having none.
        if (clickScheme.isNullOrEmpty()) {
            Log.e("ProfileEntrance", "click scheme is empty")
            return
        }

        // 仅在有点位时上报
        if (clickPosition.isNotEmpty()) {
            CoinIntegralHelper.logPositionEvent(clickPosition)
        }

        val hasLogin = userCenterService?.hasLogin() ?: false
        // Only exchange and lucky draw require login. For example, a logged-out tap on exchange
        // opens loginScheme, while a logged-out tap on make-coin opens makeCoinScheme directly.
        val needLoginScheme = v?.id == R.id.integral_my_tab_exchange_container || v?.id == R.id.integral_my_tab_luck_draw_container
        val allowedToSchema = if (!hasLogin && needLoginScheme) loginScheme else clickScheme

        // enter_from is always do_task. source is empty for the arrow, my coin and make coin, and
        // set for shopping and lottery.
        SmartRouter.buildRoute(view.context, allowedToSchema).withParam("enter_from","do_task").withParam("source", from).open()
    }

    /**
     * Each call logs every key in positions, and logs a badge event for each red dot that is
     * currently visible.
     */
    private fun refreshRedDots() {
        positions.forEach { CoinIntegralHelper.logSourcePositionEvent(it) }
        if (IntegralService.shouldShowMyTabCoinSubTask()) {
            CoinIntegralHelper.logDetailTaskGuideShow()
        }
        if (makeCoinRedDot.visibility == View.VISIBLE) {
            CoinIntegralHelper.logRedBadgeShow("do_task")
        }
        if (exchangeRedDot.visibility == View.VISIBLE) {
            CoinIntegralHelper.logRedBadgeShow("do_shopping")
        }
        if (luckDrawRedDot.visibility == View.VISIBLE) {
            CoinIntegralHelper.logRedBadgeShow("lottery")
        }
    }

    /**
     * Resolved on first use. It becomes an empty string when the account service or its schema is
     * null.
     */
    private val loginScheme by lazy {
        val accountService = ServiceManager.getService(IAccountService::class.java)
        accountService?.getLoginSchema() ?: ""
    }

    /**
     * Looked up once on first access and reused by bindData, updateCoinCount and onClick.
     */
    private val userCenterService by lazy {
        ServiceManager.getService(IUserCenterService::class.java)
    }
}
