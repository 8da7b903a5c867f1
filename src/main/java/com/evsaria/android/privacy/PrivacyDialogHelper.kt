/*
 * Keeps the user's privacy-dialog state in the "privacy_dialog" preferences: whether privacy was
 * confirmed, whether the user chose basic functions only, and whether this is a clean install. It
 * also holds feed and permission tuning flags, which are read once when the object is first used.
 * shouldShowPrivacyDialog combines the clean-install, basic-function and confirmed checks into one
 * decision. Switching basic functions on or off updates the cached value, notifies state listeners
 * on the calling thread, and posts a collect-mode change to the main thread. confirmPrivacy only
 * writes preferences; confirm listeners are reached separately through notifyPrivacyConfirmed, and
 * each is called only once.
 */
package com.evsaria.android.privacy

import android.os.Handler
import android.os.Looper
import com.evsaria.android.business_utils.applog.AppLogDebugUtil
import com.evsaria.android.business_utils.config.AppConfig
import com.evsaria.android.business_utils.monitor.MonitorHelper
import com.evsaria.android.business_utils.network.SecSdkUtils
import com.evsaria.android.utils.data.sp.SharedPreferencesUtil
import com.evsaria.android.utils.data.sp.VerifiableSharedPreferences
import com.evsaria.android.utils.log.Logger
import org.json.JSONObject
import java.util.concurrent.CopyOnWriteArrayList

object PrivacyDialogHelper {
    /**
     * Null means not read yet; isBasicFuncUsed fills it from preferences on first call, and
     * enableBasicFunc or disableBasicFunc overwrite it.
     */
    @Volatile
    private var useBasicFunc: Boolean? = null
    private val privacyConfirmListeners = CopyOnWriteArrayList<PrivacyConfirmListener>()
    private val stateListeners = arrayListOf<PrivacyStateListener>()
    /**
     * Only getDialogStyle reads this, and nothing here assigns it, so it stays 4.
     */
    private var dialogStyle = 4
    private var permissionAlertDelay = true
    private var feedFirstDidWait = false
    private var feedFirstDidWaitTime = 3000L
    private var feedOptimizeFirstItem = true
    /**
     * Reads the preference on every access instead of caching, so a confirmation written by
     * confirmPrivacy is seen at once.
     */
    private val isPrivacyConfirmed: Boolean
        get() = SharedPreferencesUtil.getSharedPreferences("privacy_dialog").getBoolean("privacy_dialog_confirmed", false)

    /**
     * Runs once, on first access to the object, so preference changes made later are not picked up
     * by these fields.
     */
    init {
        SharedPreferencesUtil.getSharedPreferences("privacy_dialog").run {
            permissionAlertDelay = getBoolean("privacy_dialog_permission_alert_delay", true)
            feedFirstDidWait = getBoolean("privacy_dialog_feed_first_did_wait", false)
            feedFirstDidWaitTime = getLong("privacy_dialog_feed_first_did_wait_time", 3000L)
            feedOptimizeFirstItem = getBoolean("privacy_dialog_feed_optimize_first_item", true)
        }
    }

    interface PrivacyConfirmListener {
        fun privacyConfirmed()
    }


    interface PrivacyStateListener {
        fun onStateChanged(enabled: Boolean)
    }

    fun addStateListener(listener: PrivacyStateListener) {
        // A listener that is already registered is not added twice.
        if (stateListeners.contains(listener)) return
        stateListeners.add(listener)
    }

    fun removeStateListener(listener: PrivacyStateListener) {
        if (!stateListeners.contains(listener)) return
        stateListeners.remove(listener)
    }

    fun confirmPrivacy() {
        SharedPreferencesUtil.getSharedPreferences("privacy_dialog").run {
            edit().putBoolean("privacy_dialog_confirmed", true).apply()

            // The save counts as failed unless the preferences report exactly true, so null also
            // triggers the report; the failure is only logged and the write is not retried.
            if (this is VerifiableSharedPreferences && isLastSaveSuccess() != true) {
                try {
                    MonitorHelper.monitorCommonLog("privacy_dialog_save_sp_error",
                            JSONObject().putOpt("class", "SupSharedPreferencesImpl"))
                    AppLogDebugUtil.log("privacy_dialog_save_sp_error", "class:SupSharedPreferencesImpl")
                } catch (e: Exception) {
                    // reporting failures are ignored
                }
            }
        }
        // A second flag that only isUserAgreedOnce reads back.
        SharedPreferencesUtil.getSharedPreferences("privacy_dialog").edit().putBoolean("user_agree_privacy_once", true).apply()
    }

    fun isBasicFuncUsed(): Boolean {
        // On the first call this reads the preference and caches it; later calls return the cached
        // value without touching storage.
        return useBasicFunc
                ?: SharedPreferencesUtil.getSharedPreferences("privacy_dialog").getBoolean("privacy_dialog_use_basic_func", false).also { useBasicFunc = it }
    }

    fun enableBasicFunc() {
        // The memory value is set before listeners run, so a listener that calls isBasicFuncUsed
        // already sees true.
        useBasicFunc = true
        dispatchStateChanged(true)
        SharedPreferencesUtil.getSharedPreferences("privacy_dialog").edit().putBoolean("privacy_dialog_use_basic_func", true).apply()
    }

    fun disableBasicFunc() {
        useBasicFunc = false
        dispatchStateChanged(false)
        SharedPreferencesUtil.getSharedPreferences("privacy_dialog").edit().putBoolean("privacy_dialog_use_basic_func", false).apply()
    }

    fun dispatchStateChanged(enabled: Boolean) {
        // The posted task runs later on the main thread, while the listeners below run at once on
        // the caller's thread.
        Handler(Looper.getMainLooper()).post(NetworkTimeoutTask(enabled))
        if (stateListeners.isEmpty()) return
        // Iterates over a copy, so a listener can add or remove state listeners during the
        // callback without changing the list being walked.
        CopyOnWriteArrayList<PrivacyStateListener>().apply {
            addAll(stateListeners)
            forEach {
                it.onStateChanged(enabled)
            }
        }
    }

    fun isCleanInstalled(): Boolean {
        // A clean install is recorded only on a first run with update version code 0; after that
        // the stored flag answers. A first run with a nonzero version code returns false unless
        // the flag was set earlier.
        if (AppConfig.isFirstRunning() && AppConfig.getSpUpdateVersionCode() == 0) {
            SharedPreferencesUtil.getSharedPreferences("privacy_dialog").edit().putBoolean("privacy_dialog_clean_install", true).apply()
            return true
        }
        return SharedPreferencesUtil.getSharedPreferences("privacy_dialog").getBoolean("privacy_dialog_clean_install", false)
    }

    fun addPrivacyConfirmListener(listener: PrivacyConfirmListener) {
        privacyConfirmListeners.add(listener)
    }

    fun removePrivacyConfirmListener(listener: PrivacyConfirmListener) {
        privacyConfirmListeners.remove(listener)
    }

    /**
     * Each listener fires at most once. Notified listeners are removed after dispatch, and those
     * added during dispatch are notified in the same confirmation, so later confirmations reach
     * only listeners added afterwards.
     */
    fun notifyPrivacyConfirmed() {
        while (privacyConfirmListeners.isNotEmpty()) {
            val notified = privacyConfirmListeners.toList()
            for (listener in notified) {
                listener.privacyConfirmed()
            }
            // removeAll drops every entry equal to a notified listener, so a listener that re-adds
            // itself inside privacyConfirmed is removed again. If a listener throws, the loop
            // stops and the snapshot stays registered.
            privacyConfirmListeners.removeAll(notified)
        }
    }

    fun shouldShowPrivacyDialog(): Boolean {
        // The checks run in order: no clean install gives false, basic functions give false, and
        // an unconfirmed privacy gives true.
        if (!isCleanInstalled()) {
            Logger.d("PrivacyDialogHelper", "not CleanInstalled")
            return false
        } else if (isBasicFuncUsed()) {
            return false
        } else if (!isPrivacyConfirmed) {
            Logger.d("PrivacyDialogHelper", "should show dialog")
            return true
        }
        Logger.d("PrivacyDialogHelper", "default return false")
        return false
    }

    fun getDialogStyle(): Int {
        return dialogStyle
    }

    fun isUserAgreedOnce(): Boolean {
        return SharedPreferencesUtil.getBoolean("privacy_dialog", "user_agree_privacy_once", false)
    }

    fun isFeedFirstDidWait(): Boolean {
        return feedFirstDidWait
    }

    fun getFeedFirstDidWaitTime(): Long {
        // With the wait disabled this gives 0 whatever time is stored; for example, a flag of
        // false and a time of 5000 return 0.
        if (isFeedFirstDidWait()) {
            return feedFirstDidWaitTime
        }
        return 0L
    }

    /**
     * Delays the alert only on a first run, and only when the stored flag allows it.
     */
    fun shouldDelayPermissionAlert(): Boolean = permissionAlertDelay && AppConfig.isFirstRunning()

    fun isFeedOptimizeFirstItem(): Boolean {
        return feedOptimizeFirstItem
    }

    /**
     * Captures the flag when it is posted, so each post applies its own value even if the state
     * changes again before it runs.
     */
    class NetworkTimeoutTask(private val enabled: Boolean) : Runnable {
        override fun run() {
            // switches the collect mode depending on whether basic functions are enabled
            SecSdkUtils.changeCollectMode(if (enabled) 290 else 99999)
        }
    }
}
