/*
 * Decides when to ask the user to turn on system notifications, and queues that request behind
 * other app dialogs. On creation it registers for publish and user-change callbacks and for server
 * settings, from which it reads the popup interval, the app-open interval and a UI style. After
 * loadPushStrings has filled the text fields, setPopupSuppressed(false) runs three checks on a
 * background task: it reports the outcome of an earlier trip to system settings, checks the time
 * since the last app open, and checks for the second open of the day. A check that finds
 * notifications off calls scheduleDialog, which stores params and enqueues this object in
 * DialogQueueManager; the queue later calls show, which requests permission and, on denial, opens
 * one of two activities. Timestamps and counters persist in the "bds_notification" preference
 * store, and three flags keep dialogs from overlapping.
 */
package com.evsaria.android.m_pushui

import android.app.Activity
import android.content.Context
import android.content.DialogInterface
import android.content.Intent

import androidx.core.app.NotificationManagerCompat

import com.bytedance.common.utility.NetworkUtils
import com.bytedance.news.common.service.manager.ServiceManager
import com.evsaria.android.business_utils.constants.NetworkConstants
import com.evsaria.android.constants.SettingKeyValues
import com.evsaria.android.i_message.IMessageService
import com.evsaria.android.i_push.IPushService
import com.evsaria.android.m_pushui.helper.PushAuthResultReporter
import com.evsaria.android.m_pushui.notification.auth.NotificationAuthChecker
import com.evsaria.android.m_pushui.bean.NotificationDialogParams
import com.evsaria.android.m_pushui.bean.NotificationTypes
import com.evsaria.android.m_pushui.view.AcquireAuthActivity
import com.evsaria.android.mi.publish.IPublishService
import com.evsaria.android.mi.publish.PublishCallback
import com.evsaria.android.mi.usercenter.IUserCenterService
import com.evsaria.android.mi.usercenter.IUserDataChangedListener
import com.evsaria.android.mi.usercenter.model.UserInfo
import com.evsaria.android.privacy.PrivacyDialogHelper
import com.evsaria.android.social.base.settings.SettingService
import com.evsaria.android.social.base.settings.listener.ServerSettingListener
import com.evsaria.android.utils.CancelableTaskManager
import com.evsaria.android.utils.ChannelUtil
import com.evsaria.android.utils.ContextSupplier
import com.evsaria.android.utils.Showable
import com.evsaria.android.utils.Completion
import com.evsaria.android.utils.data.sp.SharedPreferencesUtil
import com.evsaria.android.utils.DialogQueueManager
import com.evsaria.android.utils.log.Logger

import java.text.SimpleDateFormat
import java.util.Calendar
import java.util.Date
import java.util.Locale
import java.util.concurrent.TimeUnit

import kotlin.math.abs

import org.json.JSONObject

object PushDialogManager : PublishCallback, IUserDataChangedListener, Showable {

    @Suppress("PrivatePropertyName")
    private var logTag = "PUSH 开启弹窗提醒"

    /**
     * Set true in show once a dialog actually starts, and cleared by that dialog's dismiss
     * listener; while true, scheduleDialog and setPopupSuppressed do nothing.
     */
    private var dialogShowing = false    // 是否有弹框在显示
    /**
     * When true, show completes the queue step at once without displaying anything.
     */
    private var popupSuppressed = false  // 是否抑制弹框显示
    /**
     * Set by scheduleDialog and cleared at the start of show, so only one set of params waits in
     * the queue at a time.
     */
    private var paramsPending = false    // 是否有参数等待弹窗

    //系统通知开关key
    private val notificationSwitchKeys = listOf(
        "__local__key_notification_recommend",
        "__local__key_notification_follow_push",
        "__local__key_notification_comment",
        "__local__key_notification_digg",
        "__local__key_notification_follow",
        "__local__key_notification_at",
        "__local__key_notification_ward"
    )

    private val pushSceneNames = arrayListOf(
        "content_push",
        "follower_content_push",
        "comment_push",
        "digg_push",
        "follow_push",
        "refer_push",
        "ward_push"
    )

    /***
     * 获取PUSH设置的说明
     */
    private val settingsUrl = NetworkConstants.API_HOST_WITH_HTTPS + "bds/user/settings/"

    /***
     * 更新PUSH设置的说明
     */
    private val updateSettingsUrl = NetworkConstants.API_HOST_WITH_HTTPS + "bds/user/update_settings/"

    /*授权弹窗两次展示之间的最小间隔时间*/
    private var popupIntervalMillis = 2592000000L

    /**
     * The default, 2,592,000,000 ms, equals 30 days; it is the minimum gap between two app opens
     * that lets runAppOpenPush go on to prompt.
     */
    private var appOpenIntervalMillis = 2592000000L

    //固定标题
    private lateinit var titleOpenPushSwitch: String

    //未查看上次评论消息
    private lateinit var missLastCommentContent: String

    //未查看上次回复消息
    private lateinit var missLastReplyContent: String

    //内容推荐文案
    private lateinit var recommendContent: String

    //不错过精彩内容文案
    private lateinit var contentNoMissWonderfulContent: String

    //第一次收到评论的文案
    private lateinit var firstCommentMsg: String

    //第一次收到回复的文案
    private lateinit var firstReplyMsg: String

    //第一次收到关注的文案
    private lateinit var firstFollowMsg: String

    //开启接收评论通知的文案
    private lateinit var openReceiveCommentMsg: String

    //开启接收回复通知的文案
    private lateinit var openReceiveReplyMsg: String

    //神评与关注相关文案
    private lateinit var contentGodCommentFollow: String

    //最近一次弹窗的通知类型
    private var lastNotificationType = NotificationTypes.UNKNOWN

    private lateinit var userCenterService: IUserCenterService

    /**
     * Holds the listener of the dialog currently being shown, so that dismissPushDialog can end it
     * from outside and complete the queue step.
     */
    private var dismissListener: DialogInterface.OnDismissListener? = null

    //待展示的弹窗参数
    private var pendingDialogParams: NotificationDialogParams? = null

    /**
     * The publish service is null-checked but the user-center service is not, so a missing
     * user-center service fails here when the object is first touched.
     */
    init {
        val publishService = ServiceManager.getService(IPublishService::class.java)
        userCenterService = ServiceManager.getService(IUserCenterService::class.java)
        userCenterService.registerAllUserChangedListener(this)
        //发布回调
        publishService?.registerPublishCallback(1, this)
        publishService?.registerPublishCallback(2, this)
        SettingService.getInstance().registerServerSettingsUpdateListener(object : ServerSettingListener {

            // Each missing level returns before the unregister call, so a later update that does
            // carry the notification config can still apply it.
            override fun onServerSettingUpdate(settingData: JSONObject?) {
                settingData ?: return
                val bdsSettings = settingData.optJSONObject(SettingKeyValues.KEY_BDS_SETTINGS) ?: return
                val notificationConfig = bdsSettings.optJSONObject(SettingKeyValues.KEY_NOTIFICATION_CONFIG)
                    ?: return

                // Settings give days, which are converted to milliseconds; the 24L widens the
                // product to Long so it cannot overflow Int, e.g. 30 becomes 30*24*60*60*1000 =
                // 2,592,000,000.
                popupIntervalMillis = notificationConfig.optInt(
                    SettingKeyValues.KEY_PUSH_NOTIFICATION_SHOW_INTERVAL,
                    SettingKeyValues.DEF_PUSH_NOTIFICATION_SHOW_INTERVAL
                ) * 24L * 60 * 60 * 1000

                appOpenIntervalMillis = notificationConfig.optInt(
                    SettingKeyValues.KEY_LOW_ACTIVE_USER_OPEN_APP_INTERVAL,
                    SettingKeyValues.DEF_LOW_ACTIVE_USER_OPEN_APP_INTERVAL
                ) * 24L * 60 * 60 * 1000

                // Despite its name, this field holds the server UI style; show opens the message
                // service's activity only when it is 1.
                openAppCount = notificationConfig.optInt(SettingKeyValues.KEY_UI_STYLE, 0)

                // Unregistering means settings are applied only from the first update that reaches
                // this point.
                SettingService.getInstance().unregisterServerSettingsUpdateListener(this)
            }
        })
    }

    /**
     * Must run before any check or showAcquireAuthDialog, since those read these lateinit fields
     * and would otherwise throw UninitializedPropertyAccessException.
     */
    fun loadPushStrings(context: Context) {
        titleOpenPushSwitch = context.resources.getString(R.string.push_open_message)
        missLastCommentContent = context.resources.getString(R.string.push_notification_miss_last_comment)
        missLastReplyContent = context.resources.getString(R.string.push_notification_miss_last_reply)
        recommendContent = context.resources.getString(R.string.push_notification_content_recommend)
        firstCommentMsg = context.resources.getString(R.string.push_notification_first_time_receive_comment_msg)
        firstReplyMsg = context.resources.getString(R.string.push_notification_first_time_receive_reply_msg)
        firstFollowMsg = context.resources.getString(R.string.push_notification_first_time_receive_follow_msg)
        openReceiveCommentMsg = context.resources.getString(R.string.push_notification_open_receive_comment)
        openReceiveReplyMsg = context.resources.getString(R.string.push_notification_open_receive_reply)
        contentNoMissWonderfulContent = context.resources.getString(R.string.push_notification_no_miss_wonderful_content)
        contentGodCommentFollow = context.resources.getString(R.string.push_notification_god_comment_follow)
        //隐私弹框同意后,延迟请求权限
        if (NotificationAuthChecker.isEnabled() && PrivacyDialogHelper.shouldShowPrivacyDialog()) {
            PrivacyDialogHelper.addPrivacyConfirmListener(object : PrivacyDialogHelper.PrivacyConfirmListener {
                override fun privacyConfirmed() {
                    ServiceManager.getService(IPushService::class.java)
                        ?.requestNotificationPermission(true) { allow ->
                            if (allow) {
                                SharedPreferencesUtil.putLong(
                                    "bds_notification",
                                    "push_dialog_last_show_time",
                                    System.currentTimeMillis()
                                )
                            }
                        }
                }
            })
        }
    }

    /**
     * The checks run only once no privacy dialog is needed, nothing is suppressed and no dialog is
     * showing. Because scheduleDialog refuses while params are pending, at most one of the two
     * open checks queues a dialog per call.
     */
    fun setPopupSuppressed(suppressed: Boolean) {
        popupSuppressed = suppressed
        if (!PrivacyDialogHelper.shouldShowPrivacyDialog() && !suppressed && !dialogShowing) {
            CancelableTaskManager.inst().commit {
                handleLastSystemNotification()
                runAppOpenPush()
                runOpenCountPush()
            }
        }
    }

    /**
     * Bypasses the queue, the flags and the interval check, launching the authorization activity
     * directly with scene "7" and the caller's listeners.
     */
    fun showAcquireAuthDialog(dismissListener: DialogInterface.OnDismissListener, clickAgreeCallback: DialogInterface.OnClickListener) {
        val params = NotificationDialogParams()
        params.title = titleOpenPushSwitch
        params.content = contentGodCommentFollow
        params.popup = "out_app"
        params.scene = 7.toString()
        params.systemNotification = true
        AcquireAuthActivity.startActivity(ContextSupplier.getApplicationContext(), params, dismissListener, clickAgreeCallback)
    }

    /**
     * A missing stored time defaults to now, so the first run sees a gap of 0 and returns without
     * prompting.
     */
    private fun runAppOpenPush() {
        val lastOpenTimeStamp = SharedPreferencesUtil.getLong(
            "bds_notification",
            "last_time_open_app",
            System.currentTimeMillis()
        )
        // The new open time is saved before the comparison, so the interval is measured between
        // consecutive opens. For example, a previous open 31 days ago with a 30-day interval
        // passes.
        val currentTimestamp = System.currentTimeMillis()
        //记录打开时间
        SharedPreferencesUtil.putLong(
            "bds_notification",
            "last_time_open_app",
            currentTimestamp
        )
        if (currentTimestamp - lastOpenTimeStamp < appOpenIntervalMillis) return

        // Scene "4" marks this app-open prompt; when notifications are already on, only the type
        // is recorded.
        if (!isNotificationEnabled(ContextSupplier.getApplicationContext())) {
            //弹框
            lastNotificationType = NotificationTypes.SYSTEM_NOTIFICATION
            scheduleDialog(true, titleOpenPushSwitch, contentNoMissWonderfulContent, 4.toString())

        } else {
            recordNotificationType(
                NotificationTypes.APP_WONDERFUL_CONTENT_NOTIFICATION,
                4.toString(), null
            )
        }
    }
    /**
     * Tracks opens per day: the first open stores count 1 and its time, the second raises the
     * count to 2 and may prompt with scene "3", and later opens return at the first check. A new
     * day resets the count because getTodayOpenCount then reports 0.
     */
    private fun runOpenCountPush() {
        val openCount = getTodayOpenCount()
        if (openCount >= 2) return

        if (openCount <= 0) {
            SharedPreferencesUtil.putInt(
                "bds_notification",
                "today_open_app_times",
                1
            )
            SharedPreferencesUtil.putLong(
                "bds_notification",
                "today_first_open_app_time",
                System.currentTimeMillis()
            )
        }else if (openCount == 1) {
            SharedPreferencesUtil.putInt(
                "bds_notification",
                "today_open_app_times",
                openCount + 1
            )
            if (!isNotificationEnabled(ContextSupplier.getApplicationContext())) {
                lastNotificationType = NotificationTypes.SYSTEM_NOTIFICATION
                scheduleDialog(true, titleOpenPushSwitch, contentNoMissWonderfulContent, 3.toString())
            } else {
                recordNotificationType(
                    NotificationTypes.APP_WONDERFUL_CONTENT_NOTIFICATION,
                    3.toString(), null
                )
            }
        }
    }

    /**
     * Gaps over 24 hours are rejected first, so matching DAY_OF_WEEK values in the default
     * calendar then mean the same date. For example, Monday 23:00 and Tuesday 01:00 are 2 hours
     * apart, but their weekdays differ, so the result is false.
     */
    private fun isSameDay(timestamp1: Long, timestamp2: Long): Boolean {
        if (kotlin.math.abs(timestamp2 - timestamp1) > TimeUnit.MILLISECONDS.convert(
                24,
                TimeUnit.HOURS
            )
        ) {
            return false
        }
        val date1 = Calendar.getInstance()
        date1.timeInMillis = timestamp2
        val date2 = Calendar.getInstance()
        date2.timeInMillis = timestamp1
        return date1[Calendar.DAY_OF_WEEK] == date2[Calendar.DAY_OF_WEEK]
    }

    /**
     * Acts only when the stored flag says the user was last sent to system settings. The flag is
     * cleared only after the network check passes, so an offline call keeps it for the next
     * attempt.
     */
    private fun handleLastSystemNotification() {
        if (!SharedPreferencesUtil.getBoolean(
                "bds_notification",
                "last_time_open_system_notification",
                false
            )) {
            return
        }
        if (!NetworkUtils.isNetworkAvailable(ContextSupplier.getApplicationContext())) {
            return
        }
        SharedPreferencesUtil.putBoolean(
            "bds_notification",
            "last_time_open_system_notification",
            false
        )
        // The scene stored with the flag defaults to an empty string and is passed to the reporter
        // as it is.
        val scene = SharedPreferencesUtil.getString(
            "bds_notification",
            "last_time_open_system_notification_scene", ""
        )
        // The current system state is what gets reported; onDialogConfirmed runs only when
        // notifications are now enabled.
        val isOpen = isNotificationEnabled(ContextSupplier.getApplicationContext())
        PushAuthResultReporter.reportAuthResult("out_app", scene, isOpen)
        if (isOpen) onDialogConfirmed()
    }

    /**
     * Reads the app-wide notification switch through NotificationManagerCompat.
     */
    private fun isNotificationEnabled(context: Context) =
        NotificationManagerCompat.from(context).areNotificationsEnabled()


    //服务端下发的弹窗样式，为 1 时使用新版授权弹窗页面
    private var openAppCount = 0

    /**获取当天打开App次数
     */
    private fun getTodayOpenCount(): Int {
        // The stored count is returned only if the day's first open falls on the same day as now.
        // A missing first-open time of 0 is far more than 24 hours away, so the result is 0.
        val currentTimeStamp = System.currentTimeMillis()
        val todayFirstOpenAppTime = SharedPreferencesUtil.getLong(
            "bds_notification",
            "today_first_open_app_time", 0
        )
        val openAppTimesToday = SharedPreferencesUtil.getInt(
            "bds_notification",
            "today_open_app_times", 0
        )
        if (isSameDay(currentTimeStamp, todayFirstOpenAppTime)) {
            return openAppTimesToday
        }
        return 0
    }

    private fun recordNotificationType(
        type: NotificationTypes,
        scene: String,
        liked: Boolean?
    ) {

    }
    /**
     * The difference is taken with abs, so a stored time that lies in the future also counts as
     * inside the interval. A missing time of 0 lies far in the past, which gives false.
     */
    private fun isWithinPopupInterval(): Boolean {
        //上次弹框时间
        val lastTimeShowPushDialog = SharedPreferencesUtil.getLong(
            "bds_notification",
            "push_dialog_last_show_time", 0
        )
        logLastShowTime(lastTimeShowPushDialog)

        return if (abs(System.currentTimeMillis() - lastTimeShowPushDialog) < popupIntervalMillis) {
            logDebug("30 天内不展示授权弹窗")
            true
        } else {
            logDebug("间隔大于 30 天")
            false
        }
    }

    /**
     * Logs only on the local-test channel, and any exception is swallowed so that logging cannot
     * interrupt the dialog flow.
     */
    private fun logDebug(message: String) {
        try {
            if (!ChannelUtil.isLocalTest()) return
            Logger.d(logTag, message)
        } catch (e: Throwable) {
        }
    }

    /**
     * Prints the last show time in readable form, under the same channel check and exception
     * handling as logDebug.
     */
    private fun logLastShowTime(lastTimeShowPushDialog: Long) {
        try {
            if (!ChannelUtil.isLocalTest()) return
            val sdf = SimpleDateFormat("yyyy-MM-dd HH:mm", Locale.getDefault())
            Logger.d(logTag, "lastShowTimeStamp = ${sdf.format(Date(lastTimeShowPushDialog))}")
        } catch (e: Throwable) {
        }
    }

    /**
     * Returns when a dialog is showing or params already wait, then stores the params and enqueues
     * this object with priority 60. System prompts are tagged "out_app" and others "in_app".
     */
    private fun scheduleDialog(
        isFromSystem: Boolean,
        title: String,
        content: String,
        scene: String
    ) {
        if (dialogShowing || paramsPending) return
        paramsPending = true
        val params = NotificationDialogParams()
        params.title = title
        params.content = content
        params.scene = scene
        params.systemNotification = isFromSystem

        if (isFromSystem) {
            params.popup = "out_app"
        } else {
            params.popup = "in_app"
        }

        pendingDialogParams = params
        DialogQueueManager.enqueue(60, this)
    }

    /**
     * Both flags are cleared first, because the queue has now reached this entry. The chain is
     * completed at once if popups are suppressed, no params exist, or the last show was within the
     * interval.
     */
    override fun show(chain: Completion) {
        dialogShowing = false
        paramsPending = false
        if (popupSuppressed || pendingDialogParams == null || isWithinPopupInterval()) {
            chain.onDone()
            return
        }
        pendingDialogParams?.let { params ->
            dialogShowing = true

            val listener = DialogInterface.OnDismissListener {
                dialogShowing = false; chain.onDone()
            }
            dismissListener = listener
            // The show time is saved before the permission request, so the interval counts from
            // this attempt whatever the user chooses.
            SharedPreferencesUtil.putLong(
                "bds_notification",
                "push_dialog_last_show_time",
                System.currentTimeMillis()
            )
            ServiceManager.getService(IPushService::class.java)
                ?.requestNotificationPermission(false) { allow ->
                    if (allow) {
                        // On a grant, calling the listener directly clears dialogShowing and
                        // releases the queue.
                        listener.onDismiss(null)
                    } else {
                        // With UI style 1, the activity class comes from the message service and
                        // the params travel as extras. No listener is passed, so the chain
                        // completes only when dismissPushDialog invokes the stored listener.
                        if (openAppCount == 1) {
                            val context = ContextSupplier.getApplicationContext()
                            val messageService = ServiceManager.getService(IMessageService::class.java)
                            val targetClass = messageService.newPushDialogActivityClass
                            val intent = Intent(
                                ContextSupplier.getApplicationContext(),
                                targetClass
                            )
                            // The application context is never an Activity, and starting an
                            // activity from a non-Activity context needs FLAG_ACTIVITY_NEW_TASK.
                            if (context !is Activity) {
                                intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK)
                            }
                            intent.putExtra("push_popup", params.popup)
                            intent.putExtra("push_scene", params.scene)
                            intent.putExtra("push_system_notification", params.systemNotification)
                            context.startActivity(intent)
                        } else {
                            // This default page receives the listener, so dismissing it clears
                            // dialogShowing and completes the queue step.
                            AcquireAuthActivity.startActivity(ContextSupplier.getApplicationContext(), params, listener)
                        }
                    }
                }
        } ?: run { chain.onDone() }
    }

    /**
     * Ends the current dialog through its stored listener, which clears dialogShowing and calls
     * chain.onDone. Before any dialog has been shown it does nothing.
     */
    fun dismissPushDialog() {
        dismissListener?.onDismiss(null)
    }

    override fun onChanged(userInfo: UserInfo) {
    }

    /**
     * Called by handleLastSystemNotification when notifications turn out to be enabled after a
     * trip to system settings.
     */
    fun onDialogConfirmed() {

    }

    fun onDialogCancelled() {
    }

}
