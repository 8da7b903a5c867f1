/*
 * Shows the daily sign-in reward popup from a DailySignInBean passed in the launch intent, lets
 * the user sign in, and can then switch the same popup into watching a reward video for an extra
 * gold reward. onCreate finds the views, fills the week row from the bean, wires the buttons and
 * preloads the video when the bean asks for it. MoneyRewardService reports back through onResult
 * for the sign-in and through onToggle for the video, and adShown records which of the two phases
 * the popup is in. The companion start method keeps a weak reference to the launching activity so
 * that reward dialogs can still be shown there after this popup finishes.
 */
package com.evsaria.android.m_moneyreward.view

import android.app.Activity
import android.content.Context
import android.content.Intent
import android.os.Bundle
import android.view.View
import android.widget.ImageView
import android.widget.TextView
import android.widget.Toast
import com.ss.android.socialbase.basenetwork.utils.BaseNetworkUtils
import com.evsaria.android.m_moneyreward.MoneyRewardService
import com.evsaria.android.m_moneyreward.R
import com.evsaria.android.m_moneyreward.callback.ResultCallback
import com.evsaria.android.m_moneyreward.callback.ToggleCallback
import com.evsaria.android.m_moneyreward.stats.RewardLogger
import com.evsaria.android.m_moneyreward.data.DailySignInBean
import com.evsaria.android.m_moneyreward.util.MoneyRewardUiHelper
import com.evsaria.android.uikit.base.BaseDialogActivity
import com.evsaria.android.uikit.base.ToastManager
import com.evsaria.android.utils.AppUtils
import com.evsaria.android.utils.ImmersiveBarHelper
import org.json.JSONObject
import java.lang.ref.WeakReference

/**
 * 签到弹窗 Activity:
 * 负责展示签到奖励详情,并支持用户发起签到请求与激励视频的二次领取。
 */
class WelfareDailySignInDialogActivity : BaseDialogActivity(), ResultCallback, ToggleCallback {

    /** 关闭按钮点击区域 */
    private var closeBtn: View? = null

    /** 标题文案 */
    private var titleView: TextView? = null

    /** 操作按钮 */
    private var actionView: TextView? = null

    /** 今日奖励数量展示 */
    private var moneyCountView: TextView? = null

    /** 金币图标 */
    private var goldIcon: ImageView? = null

    /** 人民币图标 */
    private var rmbIcon: ImageView? = null

    /**
     * Counts failed video claims in onToggle; the second failure without a service toast closes
     * the popup.
     */
    private var retryCount = 0

    /** 是否已切换为看视频领取 */
    private var adShown = false

    /** 签到实体 */
    private var signInBean: DailySignInBean? = null

    /**
     * The day being signed in, counted from one: completeCounts 2 gives day 3.
     */
    private var signInDay = 0

    /** 当前签到是否成功 */
    private var signInSuccess = false

    /** 每日签到单项展示列表 */
    private val weekViewList = mutableListOf<MoneyRewardViewHolder>()

    /** 请求进入来源 */
    private var enterFrom: String = ""

    override fun getLayout() = R.layout.welfare_exciting_dialog_activity

    /**
     * initViews must run before bindSignInData, which writes into those views, and bindSignInData
     * sets enterFrom and signInBean, which the report, the feed check and the preload read
     * afterwards.
     */
    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        initViews()
        bindSignInData()
        bindClickListeners()
        val rootView = findViewById<View>(R.id.money_exciting_sign_in_root)
        ImmersiveBarHelper(this, rootView).setTranslucent(true)
        reportSignInShown()
        // Only non-feed entries reset the service's sign-in task state to not done when the popup
        // opens.
        if (enterFrom != "feed") {
            MoneyRewardService.updateSignInTaskState(success = false)
        }
        preloadExcitingAd()
    }

    /**
     * 弹窗展示时上报。
     */
    private fun reportSignInShown() {
        RewardLogger.showSignPopup(
            enterFrom = enterFrom,
            signDay = signInDay,
            isNewUser = signInBean?.isNewUser == true,
            popupType = if (signInBean?.isNewUserFirstPeriod == true) "new" else "old"
        )
    }

    /**
     * 签到成功后切换为看视频领取时上报。
     */
    private fun reportDialogShown() {
        RewardLogger.showAdSignPopup(enterFrom, signInDay)
    }

    /**
     * The "get" area name is reused for both the sign-in and the video button, so adShown is what
     * tells the two clicks apart in the logs.
     */
    private fun reportSignInClick(buttonName: String) {
        if (adShown) {
            RewardLogger.clickAdSignPopup(enterFrom, signInDay, buttonName)
        } else {
            RewardLogger.clickSignPopup(
                enterFrom = enterFrom,
                signDay = signInDay,
                area = buttonName,
                isNewUser = signInBean?.isNewUser == true,
                popupType = if (signInBean?.isNewUserFirstPeriod == true) "new" else "old"
            )
        }
    }

    private fun reportRewardEvent(type: String) {
        RewardLogger.reportTaskDone(
            taskKey = type,
            enterFrom = enterFrom,
            extra = JSONObject().apply {
                put("sign_in_day", signInDay)
                put("user_type", if (signInBean?.isNewUserFirstPeriod == true) "new" else "old")
            }
        )
    }

    /**
     * 初始化数据
     */
    private fun bindSignInData() {
        // The bean is read back under the same "data" key that start writes; a missing or
        // wrong-typed extra closes the popup.
        val data = intent.getSerializableExtra("data") as? DailySignInBean
            ?: return finish()
        signInBean = data
        enterFrom = data.enterFrom ?: ""
        signInDay = data.completeCounts + 1
        val completeDays = data.completeCounts
        val totalDays = data.totalCounts
        val rewards = data.rewardCountList
        // Closes the popup when there are no rewards or every day is already done, e.g. 7 of 7.
        if (rewards.isNullOrEmpty() || completeDays >= totalDays) {
            return finish()
        }
        data.title?.let { if (it.isNotEmpty()) titleView?.text = it }
        data.actionContent?.let { if (it.isNotEmpty()) actionView?.text = it }
        // Renders only as many days as there are both rewards and found day views, so 7 rewards
        // with 5 views fills 5 slots.
        val renderCount = minOf(rewards.size, weekViewList.size)
        for (i in 0 until renderCount) {
            val holder = weekViewList[i]
            val reward = rewards[i]
            val type = reward?.first
            val value = reward?.second ?: 0
            // 状态：2 已签到，1 今日，3 未到
            when {
                // Index i is compared with completeDays: with 2 done, slots 0 and 1 show signed,
                // slot 2 shows today and the rest show future.
                i < completeDays -> holder.showReward(2, i, type, value)
                i == completeDays -> holder.showReward(1, i, type, value)
                i > completeDays -> holder.showReward(3, i, type, value)
            }
        }
        // With fewer than seven rewards the seventh-day amount and icon are left as laid out.
        if (rewards.size < 7) {
            MoneyRewardUiHelper.recordSignInPopupShown()
            return
        }
        val lastReward = rewards[6]
        val rewardType = lastReward?.first ?: "gold"
        val rewardValue = lastReward?.second ?: 0
        val rmb = rewardType.equals("rmb", ignoreCase = true)
        if (rmb) {
            goldIcon?.visibility = View.GONE
            rmbIcon?.visibility = View.VISIBLE
        } else {
            goldIcon?.visibility = View.VISIBLE
            rmbIcon?.visibility = View.GONE
        }
        val statement = if (rmb) {
            // The value is divided by 100 for yuan, dropping trailing zeros: 200 gives "2", 150
            // gives "1.5" and 125 gives "1.25".
            val yuanText = when {
                rewardValue % 100 == 0 -> "${rewardValue / 100}"
                rewardValue % 10 == 0 -> String.format("%.1f", rewardValue / 100f)
                else -> String.format("%.2f", rewardValue / 100f)
            }
            "+${yuanText}元"
        } else {
            "+${rewardValue}"
        }
        moneyCountView?.text = statement
        MoneyRewardUiHelper.recordSignInPopupShown()
    }

    /**
     * 初始化页面组件引用
     */
    private fun initViews() {
        closeBtn = findViewById<View>(R.id.close_btn)
        titleView = findViewById<TextView>(R.id.welfare_title_content)
        actionView = findViewById<TextView>(R.id.acquire_reward_btn)
        // The Sunday view is both the seventh day holder and the place where the highlighted
        // amount and its gold or rmb icon live.
        val sunView = findViewById<View>(R.id.sun_day)
        moneyCountView = sunView?.findViewById<TextView>(R.id.money_count_tv)
        goldIcon = sunView?.findViewById<ImageView>(R.id.money_icon_gold)
        rmbIcon = sunView?.findViewById<ImageView>(R.id.money_icon_rmb)
        // listOfNotNull drops ids missing from the layout, so holder indices follow the views
        // found rather than fixed weekdays.
        val weekViews = listOfNotNull<View>(
            findViewById(R.id.mon_day),
            findViewById(R.id.tues_day),
            findViewById(R.id.we_day),
            findViewById(R.id.thur_day),
            findViewById(R.id.fri_day),
            findViewById(R.id.sat_day),
            findViewById(R.id.sun_day)
        )
        initWeekViews(weekViews)
    }

    private fun initWeekViews(views: List<View>) {
        if (views.isEmpty()) return
        views.forEach {
            MoneyRewardViewHolder()
                .apply { bindViews(it) }
                .run {
                    weekViewList.add(this)
                }
        }
    }

    /**
     * 绑定点击事件
     */
    private fun bindClickListeners() {
        closeBtn?.setOnClickListener {
            reportSignInClick("close")
            finish()
        }
        // After a successful sign-in with a video task, onResult replaces this listener with one
        // that requests the video.
        actionView?.setOnClickListener { requestSignIn() }
    }

    /**
     * 触发签到领取
     */
    private fun requestSignIn() {
        // Without a network no request is sent and no click is logged; only a toast is shown.
        if (BaseNetworkUtils.isNetworkAvailable(this)) {
            reportSignInClick("get")
            MoneyRewardService.acquireDailySignIn(this)
        } else {
            ToastManager.showSystemToast(this, R.string.error_network_unavailable)
        }
    }

    /**
     * Stores the outcome for onDestroy. On success, with a video task, the reward dialog is shown
     * over this popup and the popup stays open for the video; otherwise the dialog goes to the
     * launching activity, if it is still alive, and the popup closes.
     */
    override fun onResult(isSuccessful: Boolean, toastContent: String) {
        signInSuccess = isSuccessful
        if (isSuccessful) {
            reportRewardEvent("bds_signin")
            // completeCounts is the index of today's slot, since the count is from before this
            // sign-in.
            val targetIndex = signInBean?.completeCounts ?: 0
            val rewardInfo = signInBean?.rewardCountList?.getOrNull(targetIndex)
            AppUtils.localTestLog("MoneyRewardService", "领取成功")
            val shouldShowExciting = signInBean?.excitingAdTask?.showExcitingAd == true
            if (shouldShowExciting) {
                MoneyRewardUiHelper.showRewardDialog(
                    this, rewardInfo?.first ?: "", rewardInfo?.second ?: 0, enterFrom == "feed", 2000
                )
                reportDialogShown()
                adShown = true
                weekViewList.getOrNull(targetIndex)?.updateState(2, targetIndex)
                titleView?.text = "今日已签到"
                actionView?.apply {
                    // Uses the bean's button text unless it is null or empty.
                    text = signInBean?.excitingAdTask?.btnDesc.takeIf { !it.isNullOrEmpty() } ?: "看视频再得金币"
                    setOnClickListener { requestRewardVideo() }
                }
            } else {
                activityRef?.get()?.let {
                    MoneyRewardUiHelper.showRewardDialog(
                        it, rewardInfo?.first ?: "", rewardInfo?.second ?: 0, enterFrom == "feed", 2000
                    )
                }
                finish()
            }
        } else {
            AppUtils.localTestLog("MoneyRewardService", "领取失败，toastContent=$toastContent")
            finish()
        }
    }

    private fun requestRewardVideo() {
        if (BaseNetworkUtils.isNetworkAvailable(this)) {
            reportSignInClick("get")
            // An absent rit becomes an empty string for the service call.
            val rit = signInBean?.rit?.toString().orEmpty()
            MoneyRewardService.acquireRewardVideo(rit, this)
        } else {
            ToastManager.showSystemToast(this, R.string.error_network_unavailable)
        }
    }

    /**
     * Only preloads when the bean's video task asks for it, and does the loading through
     * AppUtils.runOnThread.
     */
    private fun preloadExcitingAd() {
        if (signInBean?.excitingAdTask?.showExcitingAd != true) return
        AppUtils.runOnThread {
            val preloadRit = signInBean?.rit?.toString().orEmpty()
            MoneyRewardService.preLoadRewardVideo(preloadRit)
        }
    }

    override fun onDestroy() {
        super.onDestroy()
        // Reports false if the popup closes without a successful sign-in, including when it closes
        // early from bindSignInData.
        MoneyRewardService.notifySignInResult(signInSuccess)
    }

    /**
     * On success shows the bean's gold amount on the launching activity and closes. On failure
     * with showToast false, the first failure shows a short retry hint and keeps the popup open,
     * and a later failure shows a longer notice and closes after 2000 ms. With showToast true it
     * shows a failure toast and closes at once.
     */
    override fun onToggle(isSuccess: Boolean, showToast: Boolean) {
        if (isSuccess) {
            AppUtils.localTestLog("MoneyRewardService", "激励视频奖励领取成功")
            activityRef?.get()?.let {
                MoneyRewardUiHelper.showRewardDialog(
                    it, "gold", signInBean?.excitingAdTask?.rewardAmount ?: 0, enterFrom == "feed", 2000
                )
            }
            reportRewardEvent("ad_sign")
            finish()
        } else {
            AppUtils.localTestLog("MoneyRewardService", "领取失败")
            retryCount++
            if (!showToast) {
                activityRef?.get()?.let {
                    if (retryCount > 1) {
                        Toast.makeText(it, "当前无新视频", Toast.LENGTH_LONG).show()
                        AppUtils.postDelayed(2000, { finish() })
                    } else {
                        Toast.makeText(it, "点击重试", Toast.LENGTH_SHORT).show()
                    }
                }
            } else {
                activityRef?.get()?.let { Toast.makeText(it, "领取失败", Toast.LENGTH_SHORT).show() }
                finish()
            }
        }
    }

    /**
     * 调用父类 onStop
     */
    fun stopDialog() {
        // Runs the base class onStop directly, since the onStop override below passes this
        // activity to the hook instead.
        super.onStop()
    }

    override fun onResume() {
        super.onResume()
    }

    override fun onStop() {
        WelfareDailySignInDialogActivityHook.dispatchPreDraw(this)
    }

    override fun onWindowFocusChanged(hasFocus: Boolean) {
        super.onWindowFocusChanged(hasFocus)
    }

    companion object {
        /**
         * Static and only replaced when start gets a non-null activity, so a call without one
         * keeps the earlier reference.
         */
        private var activityRef: WeakReference<Activity>? = null

        fun start(context: Context, activity: Activity?, dailySignInBean: DailySignInBean) {
            activity?.let {
                activityRef = WeakReference(it)
            }
            val intent = Intent(context, WelfareDailySignInDialogActivity::class.java)
            // Starting an activity from a non-activity context needs FLAG_ACTIVITY_NEW_TASK.
            if (context !is Activity) {
                intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK)
            }
            intent.putExtra("data", dailySignInBean)
            context.startActivity(intent)
        }
    }
}
