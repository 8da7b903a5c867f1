/*
 * Shows the daily sign-in reward dialog. onCreate finds the views, fills them from a
 * DailySignInBean passed as the "data" intent extra, wires the click handlers and logs the popup
 * show. Tapping the acquire button either asks MoneyExcitingService to sign in or, when logged
 * out, opens the login route and retries from onActivityResult. onSignInResult, the
 * DailySignInCallback method, updates the task state, may show a toast and closes the dialog. Each
 * method first asks PatchProxy.proxy and returns without running its body when the result reports
 * isSupported.
 */
package com.evsaria.android.m_integral.money

import android.app.Activity
import android.content.Intent
import android.os.Bundle
import android.view.View
import android.widget.TextView

import com.bytedance.apm.agent.v2.instrumentation.ActivityAgent
import com.bytedance.hotfix.PatchProxy
import com.bytedance.hotfix.base.ChangeQuickRedirect
import com.bytedance.router.SmartRouter
import com.ss.android.socialbase.basenetwork.utils.BaseNetworkUtils
import com.evsaria.android.business_utils.applog.AppLogEvent
import com.evsaria.android.m_integral.MoneyExcitingService
import com.evsaria.android.m_integral.R
import com.evsaria.android.uikit.base.BaseDialogActivity
import com.evsaria.android.uikit.base.CustomTypeface
import com.evsaria.android.uikit.base.ToastManager
import com.evsaria.android.utils.AppUtils
import com.evsaria.android.utils.ImmersiveBarHelper

class MoneyExcitingDialogActivity: BaseDialogActivity(), DailySignInCallback {

    companion object {

        @JvmField
        var changeQuickRedirect: ChangeQuickRedirect? = null

        /**
         * The click listeners call this static helper with the activity instead of calling
         * logClickEvent directly.
         */
        private fun trackClick(activity: MoneyExcitingDialogActivity, clickArea: String) {
            if (PatchProxy.proxy(arrayOf(activity, clickArea), null, changeQuickRedirect, true,
                            14647)
                            .isSupported) {
                return
            }

            activity.logClickEvent(clickArea)
        }

        /**
         * Reached only from the acquire button listener; it delegates to acquireReward.
         */
        private fun onAcquireClicked(activity: MoneyExcitingDialogActivity) {
            if (PatchProxy.proxy(arrayOf(activity), null, changeQuickRedirect, true, 14650).isSupported) {
                return
            }
            activity.acquireReward()
        }
    }

    private var closeButton: View? = null
    private var acquireRewardButton: TextView? = null
    private var explainView: View? = null
    private var titleContentView: TextView? = null
    private var titleMaxCountView: TextView? = null
    private var countView: TextView? = null
    /**
     * The request code used to open the login route. onActivityResult matches it to decide whether
     * to retry acquireReward.
     */
    private val loginRequestCode = 10000
    /**
     * Holds one holder per weekday view, Monday through Saturday, in the order initWeekViews adds
     * them. Holder index therefore equals reward index.
     */
    private val weekViewList = arrayListOf<MoneyViewHolder>()
    override fun getLayout(): Int {
        return R.layout.money_exciting_dialog_activity
    }

    override fun onCreate(savedInstanceState: Bundle?) {
        if (PatchProxy.proxy(arrayOf(savedInstanceState), this, changeQuickRedirect, false, 14645).isSupported) {
            return
        }
        ActivityAgent.onTrace("com.evsaria.android.m_integral.money.MoneyExcitingDialogActivity", "onCreate", true)
        super.onCreate(savedInstanceState)
        // findViews must run before bindSignInData, which reads the views and weekViewList.
        // Calling finish() inside bindSignInData does not leave onCreate, so the steps below still
        // run.
        findViews()
        bindSignInData()
        bindClickListeners()
        val rootView = findViewById<View>(R.id.money_exciting_sign_in_root)
        ImmersiveBarHelper(this, rootView).setImmersive(true)
        logPopupShow()
        // Called with false on every open; onSignInResult calls it again with the real result.
        MoneyExcitingService.updateSignInTaskState(false)
        ActivityAgent.onTrace("com.evsaria.android.m_integral.money.MoneyExcitingDialogActivity", "onCreate", false)
    }

    private fun logPopupShow() {
        if (PatchProxy.proxy(arrayOf(), this, changeQuickRedirect, false, 14653).isSupported) {
            return
        }
        AppLogEvent.Builder.newInstance("cash_popup_show")
                .setExtra("channel", "immersion_video")
                .postEvent()
    }

    private fun logClickEvent(clickArea: String) {
        if (PatchProxy.proxy(arrayOf(clickArea), this, changeQuickRedirect, false, 14659).isSupported) {
            return
        }
        AppLogEvent.Builder.newInstance("cash_popup_click")
                .setExtra("channel", "immersion_video")
                .setExtra("click_area", clickArea)
                .postEvent()
    }

    private fun bindSignInData() {
        if (PatchProxy.proxy(arrayOf(), this, changeQuickRedirect, false, 14652).isSupported) {
            return
        }
        // A missing extra, or one that is not a DailySignInBean, closes the dialog at once.
        val bean = intent.getSerializableExtra("data") as? DailySignInBean
        if (bean == null) {
            finish()
            return
        }
        val completeCounts = bean.completeCounts
        val totalNum = bean.totalCounts
        val rewardCountList = bean.rewardCountList
        // If every day is already signed, for example completeCounts 7 with totalCounts 7, there
        // is nothing to claim and the dialog closes.
        if (rewardCountList.isNullOrEmpty() || completeCounts >= totalNum) {
            finish()
            return
        }

        // A logged-in user sees the bean's action text when it is non-empty. A logged-out user
        // sees a fixed login-and-claim label instead.
        if (MoneyExcitingService.hasLogin()) {
            bean.actionContent?.takeIf {
                it.isNotEmpty()
            }?.run {
                acquireRewardButton?.text = this
            }
        } else {
            acquireRewardButton?.text = "登录并领取"
        }
        bean.titleContent?.takeIf {
            it.isNotEmpty()
        }?.run {
            titleContentView?.text = this
        }
        val boldTypeFace = CustomTypeface.getNumTextBoldTypeFace(assets)
        titleMaxCountView?.typeface = boldTypeFace

        // There are 6 holders, so at most indices 0 to 5 are drawn here; Sunday, index 6, goes to
        // countView below. With completeCounts 2, indices 0 and 1 get state 2, index 2 gets state
        // 1, and indices 3 to 5 get state 3.
        val count = minOf(rewardCountList.size, weekViewList.size)
        for (index in 0 until count) {
            val viewHolder = weekViewList[index]
            val income = rewardCountList[index]
            // 2：已签到，1：当天，3：未到
            when {
                index < completeCounts -> viewHolder.updateState(2, index, income)
                index == completeCounts -> viewHolder.updateState(1, index, income)
                index > completeCounts -> viewHolder.updateState(3, index, income)
            }
        }

        // A list shorter than 7 entries skips both the Sunday amount and closeSignInDialogByUser.
        if (rewardCountList.size < 7) {
            return
        }

        val sundayReward = rewardCountList[6]
        // Amounts are divided by 100 before display. For example, 1234 shows "12.34", while 1230
        // and 1200 use one decimal and show "12.3" and "12.0".
        val sundayRewardStr = if (sundayReward % 10 != 0) {
            String.format("%.2f", sundayReward / 100f)
        } else {
            String.format("%.1f", sundayReward / 100f)
        }
        countView?.typeface = CustomTypeface.getNumTextBoldTypeFace(assets)
        countView?.text = sundayRewardStr
        MoneyExcitingService.closeSignInDialogByUser(bean.position)
    }

    private fun findViews() {
        if (PatchProxy.proxy(arrayOf(), this, changeQuickRedirect, false, 14648).isSupported) {
            return
        }
        closeButton = findViewById<View>(R.id.close_btn)
        acquireRewardButton = findViewById<TextView>(R.id.acquire_reward_btn)
        explainView = findViewById<View>(R.id.activity_explain)
        titleContentView = findViewById<TextView>(R.id.money_title_content)
        titleMaxCountView = findViewById<TextView>(R.id.money_title_max_count)
        // countView is searched inside the Sunday container, while the other day views are looked
        // up from the activity root.
        countView = findViewById<View>(R.id.sun_day)?.findViewById<TextView>(R.id.money_count_tv)

        val weekViewGroups = arrayListOf<View>()
        // requireViewById throws if an id is missing, whereas the single views above are nullable
        // and simply stay unset.
        weekViewGroups.add(requireViewById<View>(R.id.mon_day))
        weekViewGroups.add(requireViewById<View>(R.id.tues_day))
        weekViewGroups.add(requireViewById<View>(R.id.we_day))
        weekViewGroups.add(requireViewById<View>(R.id.thur_day))
        weekViewGroups.add(requireViewById<View>(R.id.fri_day))
        weekViewGroups.add(requireViewById<View>(R.id.sat_day))
        initWeekViews(weekViewGroups)
    }

    private fun initWeekViews(weekViewGroups: ArrayList<View>) {
        if (PatchProxy.proxy(arrayOf(weekViewGroups), this, changeQuickRedirect, false, 14646).isSupported) {
            return
        }
        val isEmpty = weekViewGroups.isEmpty()
        if (isEmpty) {
            return
        }
        weekViewGroups.forEach {
            val viewHolder = MoneyViewHolder()
            viewHolder.bindViews(it)
            weekViewList.add(viewHolder)
        }
    }

    private fun bindClickListeners() {
        if (PatchProxy.proxy(arrayOf(), this, changeQuickRedirect, false, 14649).isSupported) {
            return
        }
        // The close and rules taps are logged here. The "get" click is logged inside
        // acquireReward, and only when a network is available.
        closeButton?.setOnClickListener {
            trackClick(this, "close")
            finish()
        }
        acquireRewardButton?.setOnClickListener {
            onAcquireClicked(this)
        }
        explainView?.setOnClickListener {
            trackClick(this, "rules")
            MoneyExcitingService.openWebViewScheme(this)
        }
    }

    private fun acquireReward() {
        if (PatchProxy.proxy(arrayOf(), this, changeQuickRedirect, false, 14656).isSupported) {
            return
        }
        // The activity itself is passed to acquireDailySignIn, since it implements
        // DailySignInCallback.
        if (MoneyExcitingService.hasLogin()) {
            if (BaseNetworkUtils.isNetworkAvailable(this)) {
                logClickEvent("get")
                MoneyExcitingService.acquireDailySignIn(this)
            } else {
                ToastManager.showSystemToast(this, R.string.error_network_unavailable)
            }
        } else {
            // Opens login for a result with loginRequestCode, so the outcome comes back through
            // onActivityResult.
            SmartRouter.buildRoute(this, MoneyExcitingService.getLoginScheme())
                    .withParam("enter_from", "cash_popup").open(loginRequestCode)
        }
    }

    override fun onActivityResult(requestCode: Int, resultCode: Int, data: Intent?) {
        if (PatchProxy.proxy(arrayOf(requestCode, resultCode, data), this,
                        changeQuickRedirect, false, 14658).isSupported) {
            return
        }
        super.onActivityResult(requestCode, resultCode, data)
        when (requestCode) {
            loginRequestCode -> {
                // The reward is retried either when login returns RESULT_OK or when the user turns
                // out to be logged in anyway. acquireReward checks login again, so a failed login
                // sends the user back to the login route.
                if (resultCode == Activity.RESULT_OK || MoneyExcitingService.hasLogin()) {
                    acquireReward()
                }
            }
            else -> return
        }
    }

    override fun onSignInResult(isSuccess: Boolean, toastContent: String) {
        if (PatchProxy.proxy(arrayOf<Any?>(if (isSuccess) 1.toByte() else 0.toByte(), toastContent), this,
                        changeQuickRedirect, false, 14654).isSupported) {
            return
        }
        // The task state is updated with the result before the toast and finish run, in both
        // branches.
        MoneyExcitingService.updateSignInTaskState(isSuccess)
        if (isSuccess) {
            // An empty server message falls back to the string resource. The toast is skipped only
            // if that resource is empty too.
            val content = if (toastContent.isNotEmpty()) toastContent else
                resources.getString(R.string.money_exciting_finish_task_toast)
            if (content.isNotEmpty()) {
                ToastManager.showStickyToast(content, 0)
            }
            MoneyExcitingService.notifySignInDialogFinish()
            finish()
        } else {
            AppUtils.localTestLog("money_exciting", "领取失败，toastContent=$toastContent")
            finish()
        }
    }

    /**
     * 由 [MoneyExcitingDialogActivityStopHook] 调用，执行父类的 onStop
     */
    fun callSuperOnStop() {
        // Runs the BaseDialogActivity onStop that this class's override leaves out.
        if (PatchProxy.proxy(arrayOf(), this, changeQuickRedirect, false, 14660).isSupported) {
            return
        }
        super.onStop()
    }

    override fun onResume() {
        if (PatchProxy.proxy(arrayOf(), this, changeQuickRedirect, false, 14655).isSupported) {
            return
        }
        ActivityAgent.onTrace("com.evsaria.android.m_integral.money.MoneyExcitingDialogActivity", "onResume", true)
        super.onResume()
        ActivityAgent.onTrace("com.evsaria.android.m_integral.money.MoneyExcitingDialogActivity", "onResume", false)
    }

    override fun onStop() {
        if (PatchProxy.proxy(arrayOf(), this, changeQuickRedirect, false, 14643).isSupported) {
            return
        }
        // super.onStop() is not called here; MoneyExcitingDialogActivityStopHook runs it through
        // callSuperOnStop.
        MoneyExcitingDialogActivityStopHook.onStop(this)
    }

    /**
     * Tracing is started before the base handler runs.
     */
    override fun onWindowFocusChanged(hasFocus: Boolean) {
        if (PatchProxy.proxy(arrayOf<Any?>(if (hasFocus) 1.toByte() else 0.toByte()), this,
                        changeQuickRedirect, false, 14651).isSupported) {
            return
        }
        ActivityAgent.onTrace("com.evsaria.android.m_integral.money.MoneyExcitingDialogActivity", "onWindowFocusChanged", true)
        super.onWindowFocusChanged(hasFocus)
    }
}
