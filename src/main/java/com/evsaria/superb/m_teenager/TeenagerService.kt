/*
 * Runs a teenager mode as a singleton. init stores a dependency and subscribes to check-out
 * events, mode changes from TeenagerModeManager and user info updates from the short play service.
 * A user whose teenPw is non-empty turns the mode on. Each mode change refreshes the feed,
 * notifies the dependency with the top activity and reports a device key. The entry dialog is
 * queued at most once per calendar day, with the show time stamped in shared preferences. init
 * must run before any code reads teenagerDependField, or the lateinit access throws.
 */
package com.evsaria.superb.m_teenager

import android.app.Activity
import android.app.Application
import com.bytedance.news.common.service.manager.ServiceManager
import com.evsaria.android.business_utils.config.AppConfig
import com.evsaria.android.business_utils.network.SecSdkUtils
import com.evsaria.android.constants.SettingKeyValues
import com.evsaria.android.privacy.PrivacyDialogHelper
import com.evsaria.android.social.base.settings.SettingService
import com.evsaria.android.sp_module.shortplay.IShortPlayService
import com.evsaria.android.sp_module.shortplay.UserInfo2
import com.evsaria.android.utils.ActivityStackManager
import com.evsaria.android.utils.CheckInHelper
import com.evsaria.android.utils.Completion
import com.evsaria.android.utils.DialogQueueManager
import com.evsaria.android.utils.Showable
import com.evsaria.android.utils.TimeUtil
import com.evsaria.android.utils.data.sp.SharedPreferencesUtil
import com.evsaria.superb.i_teenager.ITeenagerService
import com.evsaria.superb.i_teenager.depend.TeenagerDepend
import com.evsaria.superb.i_teenager.listener.TeenagerModeListener
import com.evsaria.superb.m_teenager.helper.TeenagerFeedHelper
import com.evsaria.superb.m_teenager.helper.TeenagerModeManager
import com.evsaria.superb.m_teenager.utils.common.TeenagerUtils
import com.evsaria.superb.m_teenager.view.EnterTeenagerModeDialogActivity
import com.evsaria.superb.m_teenager.view.TeenagerFeedListActivity
import kotlin.jvm.JvmStatic

object TeenagerService : CheckInHelper.CheckOutListener, ITeenagerService,
    TeenagerModeListener {

    private const val ACTIVITY_SUPPORT_TEENAGER_MODE = "support_teenager_mode"

    private lateinit var teenagerDependField: TeenagerDepend
    /**
     * Defaults to true and changes only through setTeenModeEnable; when false,
     * tryShowTeenagerModeDialog returns at once, while tryEnterTeenagerMode does not check it.
     */
    private var teenModeEnable = true

    override fun enable(): Boolean {
        return teenModeEnable
    }

    override fun setTeenModeEnable(enable: Boolean) {
        teenModeEnable = enable
    }

    /**
     * Holds the epoch millis of the last dialog show in the "sp_ppx_compliance" preferences;
     * TeenModeDialogTask.show writes it and tryShowTeenagerModeDialog reads it.
     */
    const val SP_KEY_LAST_SHOW_TIME = "teen_last_show_time"

    /**
     * The dependency is stored first because listener callbacks such as
     * onTeenagerModeStatusChanged dereference it; when no short play service is registered, user
     * info changes are not observed.
     */
    override fun init(application: Application, teenagerDepend: TeenagerDepend) {
        teenagerDependField = teenagerDepend
        CheckInHelper.addCheckOutListener(this)

        TeenagerModeManager.addListener(this)

        val shortPlayService = ServiceManager.getService(IShortPlayService::class.java)
        shortPlayService?.registerUserInfoListener(UserInfoListener())
    }

    /**
     * Each guard returns silently: disabled, already in the mode, server setting off, no dialog
     * config for (1, 9L), first run, or already shown today; only when all pass is a task queued
     * with value 30.
     */
    override fun tryShowTeenagerModeDialog(activity: Activity) {
        if (!enable()) return
        if (isInTeenagerMode()) {
            // 已经是青少年模式，无需弹窗
            return
        }
        val supportTeenagerDialog = SettingService.getInstance().getValue(
            SettingKeyValues.KEY_SUPPORT_TEENAGER_DIALOG,
            SettingKeyValues.DEFAULT_SUPPORT_TEENAGER_DIALOG,
            SettingKeyValues.KEY_BDS_SETTINGS
        )
        if (!supportTeenagerDialog) {
            // 依赖后台下发配置控制是否弹窗
            return
        }
        if (teenagerDependField.getDialogConfig(1, 9L) == null) {
            // 无弹窗配置时不弹窗
            return
        }
        if (AppConfig.isFirstRunning()) {
            // 首次启动不弹窗
            return
        }

        // 每天最多弹一次
        val lastShowTime = SharedPreferencesUtil.getSharedPreferences("sp_ppx_compliance").getLong(SP_KEY_LAST_SHOW_TIME,0)
        if (TimeUtil.isToday(lastShowTime)) {
            return
        }
        DialogQueueManager.enqueue(30, TeenModeDialogTask(activity))

    }

    /**
     * Returns true only after launching the feed list; basic function mode or being outside the
     * mode yields false without navigation.
     */
    override fun tryEnterTeenagerMode(activity: Activity): Boolean {
        if (PrivacyDialogHelper.isBasicFuncUsed()) {
            // 基础功能模式下不处理青少年模式
            return false
        }
        if (!isInTeenagerMode()) {
            return false
        }
        TeenagerFeedListActivity.launch(activity)
        return true
    }

    override fun registerTeenagerModeStatusListener(listener: TeenagerModeListener) {
        TeenagerModeManager.addListener(listener)
    }

    override fun unregisterTeenagerModeStatusListener(listener: TeenagerModeListener) {
        TeenagerModeManager.removeListener(listener)
    }

    @JvmStatic
    fun getInst() = this

    override fun isInTeenagerMode(): Boolean {
        return TeenagerModeManager.isTeenagerModeEnabled()
    }

    override fun startTeenagerMode(activity: Activity?, enterFrom: String) {
        TeenagerModeManager.enterTeenagerMode(activity, enterFrom)
    }

    override fun closeTeenagerMode(activity: Activity?, enterFrom: String) {
        TeenagerModeManager.exitTeenagerMode(activity, enterFrom)
    }

    /**
     * The mode follows the password alone: null or "" gives false, any non-empty teenPw gives
     * true; a null userInfo leaves the state untouched.
     */
    fun onCheckInResult(userInfo: UserInfo2?) {
        userInfo ?: return
            // 有密码就认为处于青少年模式
            TeenagerModeManager.setTeenagerModeInternal(
                !userInfo.teenPw.isNullOrEmpty(),
                userInfo.teenPw,
                false
            )
    }

    override fun onCheckOutResult(success: Boolean) {
    }

    /**
     * Basic function mode skips everything, including the key report. Otherwise the feed
     * refreshes, the dependency hears about the change through the top activity if one exists, and
     * entering also launches the feed list via tryEnterTeenagerMode.
     */
    override fun onTeenagerModeStatusChanged(isInTeenagerMode: Boolean) {
        if (PrivacyDialogHelper.isBasicFuncUsed()) {
            return
        }
        TeenagerFeedHelper.refresh()
        if (isInTeenagerMode) {
            // 切换为青少年模式时进入青少年模式页面
            ActivityStackManager.getTopActivity()?.let {
                teenagerDependField.onEnterTeenagerMode(it)
                tryEnterTeenagerMode(it)
            }
            TeenagerUtils.scheduleRefresh(80)
        } else {
            ActivityStackManager.getTopActivity()?.let {
                teenagerDependField.onExitTeenagerMode(it)
            }
            TeenagerUtils.scheduleRefresh(80)
        }

        SecSdkUtils.reportKey(teenagerDependField.getDeviceKey())
    }


    /**
     * The show time is stamped as soon as the dialog opens, not when it closes, so a dismissed
     * dialog still uses up the day.
     */
    class TeenModeDialogTask(private val activity: Activity) : Showable {
        override fun show(chain: Completion) {
            EnterTeenagerModeDialogActivity.show(activity, TeenDialogCallback(chain))
            // Goes through the outer object's getter, so it relies on init having set the lateinit
            // field.
            teenagerDepend.recordDialogShown(9L)
            val sp = SharedPreferencesUtil.getSharedPreferences("sp_ppx_compliance").edit()
            sp.putLong(SP_KEY_LAST_SHOW_TIME, System.currentTimeMillis())
            sp.apply()
        }

        /**
         * Completes the chain passed to show only when the dialog activity reports onDone.
         */
        class TeenDialogCallback(private val completion: Completion) : EnterTeenagerModeDialogActivity.Callback {
            override fun onDone() {
                completion.onDone()
            }
        }
    }

    /**
     * Every user info change re-derives the mode through onCheckInResult.
     */
    class UserInfoListener : com.evsaria.android.sp_module.shortplay.UserInfoListener {
        override fun onUserInfoChanged(currentUser: UserInfo2) {
            onCheckInResult(currentUser)
        }
    }

    override fun getSupportTeenagerModeKey() = ACTIVITY_SUPPORT_TEENAGER_MODE

    val teenagerDepend: TeenagerDepend
        get() = teenagerDependField
}
