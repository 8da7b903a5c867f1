/*
 * Holds the on/off state of each notification category for a settings screen and keeps it in step
 * with local settings storage and a remote service. loadLocalSettings fills the plain Boolean
 * fields from SettingService. syncSettings posts those cached values once, then runs a task that
 * fetches remote values, publishes them, and writes them back to storage and to the fields. Each
 * update method commits a task that sends a one-field request and stores the outcome under that
 * category's key. Every StateLiveData value changes only through its main-looper handler, and
 * errors reach the screen as string resource ids on message.
 */
package com.evsaria.android.m_pushui

import android.os.Looper
import android.os.Message
import androidx.lifecycle.LiveData
import androidx.lifecycle.ViewModel
import com.bytedance.common.utility.collection.WeakHandler
import com.bytedance.news.common.service.manager.ServiceManager
import com.evsaria.android.mi.usercenter.IUserCenterService
import com.evsaria.android.social.base.settings.SettingService
import com.evsaria.android.utils.CancelableTaskManager
import com.evsaria.android.utils.data.sp.SharedPreferencesUtil

class NotificationSettingsViewModel : ViewModel() {
    companion object {

        /**
         * LiveData whose value is set only by its own handler, which is bound to the main looper.
         * Code on any thread can publish a state by sending a message, without touching value off
         * the main thread.
         */
        class StateLiveData : LiveData<Boolean>(), WeakHandler.IHandler {
            val handler =
                WeakHandler(Looper.getMainLooper(), this)

            override fun handleMsg(msg: Message?) {
                // Messages whose obj is not a Boolean are ignored and leave the current value
                // unchanged. A null message is ignored too.
                if (msg?.obj is Boolean) {
                    value = msg.obj as Boolean
                }
            }
        }

        /**
         * Overrides postValue only to make it public, since LiveData keeps it protected. This lets
         * the view model publish string resource ids from any thread.
         */
        class EventMessage : LiveData<Int>() {
            /**
             * int message
             * */
            public override fun postValue(value: Int?) {
                super.postValue(value)
            }
        }


    }

    /**
     * 系统默认的通知栏开启 false
     * */

    var recommend: Boolean = false
        get() = field
        set(value) {
            // These cached fields are written by loadLocalSettings and by a successful
            // syncSettings fetch. They are read when syncSettings first posts states. The update
            // methods below never change them.
            field = value
        }

    var followerContentPush: Boolean = false
        get() = field
        set(value) {
            field = value
        }

    var comment: Boolean = false
        get() = field
        set(value) {
            field = value
        }

    var digg: Boolean = false
        get() = field
        set(value) {
            field = value
        }

    var follow: Boolean = false
        get() = field
        set(value) {
            field = value
        }

    var at: Boolean = false
        get() = field
        set(value) {
            field = value
        }

    var ward: Boolean = false
        get() = field
        set(value) {
            field = value
        }

    var share: Boolean = false
        get() = field
        set(value) {
            field = value
        }

    var wardEnd: Boolean = false
        get() = field
        set(value) {
            field = value
        }


    /**
     * Set on the first syncSettings call, so cached fields are posted to the state LiveData only
     * once per view model. Later calls go straight to the remote fetch.
     */
    private var synced = false

    /**
     * Each StateLiveData and its handler is created lazily on first access. Its handler is always
     * bound to the main looper, so the thread that first touches it does not matter.
     */
    val recommendState: StateLiveData by lazy { StateLiveData() }
    val commentState: StateLiveData by lazy { StateLiveData() }
    val diggState: StateLiveData by lazy { StateLiveData() }
    val followState: StateLiveData by lazy { StateLiveData() }
    val atState: StateLiveData by lazy { StateLiveData() }
    val followerContentPushState: StateLiveData by lazy { StateLiveData() }
    val wardState: StateLiveData by lazy { StateLiveData() }
    val shareState: StateLiveData by lazy { StateLiveData() }
    val wardEndState: StateLiveData by lazy { StateLiveData() }
    /**
     * Fed only by updateRewardPushSetting; syncSettings never posts to it.
     */
    val rewardPushState: StateLiveData by lazy { StateLiveData() }
    /**
     * Carries string resource ids for network errors from syncSettings and updateRemoteSetting.
     */
    val message: EventMessage by lazy { EventMessage() }


    /**
     * 加载本地状态
     * */
    fun loadLocalSettings() {
        // Every call passes false as the fallback to loadSetting. This should run before the first
        // syncSettings, because that call posts whatever these fields hold at the time.
        recommend = loadSetting("__local__key_notification_recommend", false)
        followerContentPush = loadSetting("__local__key_notification_follow_push", false)
        comment = loadSetting(
            "__local__key_notification_comment",
            false
        )
        digg = loadSetting(
            "__local__key_notification_digg",
            false
        )
        follow = loadSetting(
            "__local__key_notification_follow",
            false
        )
        at = loadSetting("__local__key_notification_at", false)
        ward = loadSetting(
            "__local__key_notification_ward",
            false
        )
        share = loadSetting("__local__key_notification_share", false)
        wardEnd = loadSetting(
            "__local__key_notification_ward_end",
            false
        )
    }

    fun syncSettings() {
        if (!synced) {
            synced = true
            // postStateValue goes through each handler, so these values are applied on the main
            // thread in this order.
            postStateValue(recommendState, recommend)
            postStateValue(followerContentPushState, followerContentPush)
            postStateValue(commentState, comment)
            postStateValue(diggState, digg)
            postStateValue(followState, follow)
            postStateValue(atState, at)
            postStateValue(wardState, ward)
            postStateValue(shareState, share)
            postStateValue(wardEndState, wardEnd)
        }

        // The fetch runs as a committed task. A null result from fetchSettings skips the whole
        // block below and posts error_network_error instead.
        CancelableTaskManager.inst().commit(Runnable {
            // Inside run, bare names such as recommend resolve to the fetched object's nullable
            // properties, which shadow the view model's fields. That is why the assignments
            // further down need this@NotificationSettingsViewModel.
            NotificationSettings.fetchSettings()?.run {
                val iUserCenterService = ServiceManager.getService(
                    IUserCenterService::class.java
                )
                // Records the current user id in the bds_notification preferences, or 0 when the
                // user center service is not found.
                SharedPreferencesUtil.putLong(
                    "bds_notification",
                    "bds_notification_info_uid",
                    iUserCenterService?.myUserId ?: 0
                )
                // A null remote value is treated as off; for example, recommend == null posts
                // false.
                postStateValue(recommendState, recommend ?: false)
                postStateValue(followerContentPushState, followerContentPush ?: false)
                postStateValue(commentState, comment ?: false)
                postStateValue(diggState, digg ?: false)
                postStateValue(followState, follow ?: false)
                postStateValue(atState, at ?: false)
                postStateValue(wardState, ward ?: false)
                postStateValue(shareState, share ?: false)
                // The fetched object calls this value wardEndPush. It feeds the wardEnd state, key
                // and field.
                postStateValue(wardEndState, wardEndPush ?: false)

                // Saving here means the next loadLocalSettings call starts from the last fetched
                // values.
                saveSetting("__local__key_notification_recommend", recommend ?: false)
                saveSetting(
                    "__local__key_notification_follow_push",
                    followerContentPush ?: false
                )
                saveSetting("__local__key_notification_comment", comment ?: false)
                saveSetting("__local__key_notification_digg", digg ?: false)
                saveSetting("__local__key_notification_follow", follow ?: false)
                saveSetting("__local__key_notification_at", at ?: false)
                saveSetting("__local__key_notification_ward", ward ?: false)
                saveSetting("__local__key_notification_share", share ?: false)
                saveSetting("__local__key_notification_ward_end", wardEndPush ?: false)

                // Brings the cached fields in line with what was just posted and saved.
                this@NotificationSettingsViewModel.recommend = recommend ?: false
                this@NotificationSettingsViewModel.followerContentPush = followerContentPush ?: false
                this@NotificationSettingsViewModel.comment = comment ?: false
                this@NotificationSettingsViewModel.digg = digg ?: false
                this@NotificationSettingsViewModel.follow = follow ?: false
                this@NotificationSettingsViewModel.at = at ?: false
                this@NotificationSettingsViewModel.ward = ward ?: false
                this@NotificationSettingsViewModel.share = share ?: false
                this@NotificationSettingsViewModel.wardEnd = wardEndPush ?: false
            } ?: message.postValue(R.string.error_network_error)
        })
    }

    fun updateRecommendSetting(update: Boolean) {
        // Commits a task together with this category's state handler. The lambda's result is the
        // Boolean from updateRemoteSetting, which is the only obj type handleMsg applies. Every
        // update method below follows this pattern, each with one request field and one storage
        // key.
        CancelableTaskManager.inst().commit(null, recommendState.handler, {
            val request = NotificationSettings.Companion.SettingsUpdateRequest()
            request.setRecommend(update)
            updateRemoteSetting(
                update,
                request,
                "__local__key_notification_recommend"
            )
        }, 0)
    }

    fun updateCommentSetting(update: Boolean) {
        // Comment toggle; stored under the same key that loadLocalSettings and syncSettings use.
        CancelableTaskManager.inst().commit(null, commentState.handler, {
            val request = NotificationSettings.Companion.SettingsUpdateRequest()
            request.setComment(update)
            updateRemoteSetting(
                update,
                request,
                "__local__key_notification_comment"
            )
        }, 0)
    }

    fun updateDiggSetting(update: Boolean) {
        // Digg toggle; follows the same request, handler and key pattern as the methods above.
        CancelableTaskManager.inst().commit(null, diggState.handler, {
            val request = NotificationSettings.Companion.SettingsUpdateRequest()
            request.setDigg(update)
            updateRemoteSetting(
                update,
                request,
                "__local__key_notification_digg"
            )
        }, 0)
    }

    fun updateFollowSetting(update: Boolean) {
        CancelableTaskManager.inst().commit(null, followState.handler, {
            val request = NotificationSettings.Companion.SettingsUpdateRequest()
            request.setFollow(update)
            updateRemoteSetting(
                update,
                request,
                "__local__key_notification_follow"
            )
        }, 0)
    }

    fun updateAtSetting(update: Boolean) {
        CancelableTaskManager.inst().commit(null, atState.handler, {
            val request = NotificationSettings.Companion.SettingsUpdateRequest()
            request.setAt(update)
            updateRemoteSetting(
                update,
                request,
                "__local__key_notification_at"
            )
        }, 0)
    }

    fun updateShareSetting(update: Boolean) {
        CancelableTaskManager.inst().commit(null, shareState.handler, {
            val request = NotificationSettings.Companion.SettingsUpdateRequest()
            request.setShare(update)
            updateRemoteSetting(
                update,
                request,
                "__local__key_notification_share"
            )
        }, 0)
    }

    fun updateWardEndSetting(update: Boolean) {
        CancelableTaskManager.inst().commit(null, wardEndState.handler, {
            val request = NotificationSettings.Companion.SettingsUpdateRequest()
            // The request setter is wardEndPush, while the key ends in ward_end, as in
            // syncSettings.
            request.setWardEndPush(update)
            updateRemoteSetting(
                update,
                request,
                "__local__key_notification_ward_end"
            )
        }, 0)
    }

    fun updateRewardPushSetting(update: Boolean) {
        // __local__key_reward_push is not read by loadLocalSettings or written by syncSettings, so
        // the stored value under this key changes only here.
        CancelableTaskManager.inst().commit(null, rewardPushState.handler, {
            val request = NotificationSettings.Companion.SettingsUpdateRequest()
            request.setRewardPush(update)
            updateRemoteSetting(
                update,
                request,
                "__local__key_reward_push"
            )
        }, 0)
    }


    fun updateWardSetting(update: Boolean) {
        // Ward toggle; the result is delivered alongside wardState's handler.
        CancelableTaskManager.inst().commit(null, wardState.handler, {
            val request = NotificationSettings.Companion.SettingsUpdateRequest()
            request.setWard(update)
            updateRemoteSetting(
                update,
                request,
                "__local__key_notification_ward"
            )
        }, 0)
    }

    fun updateFollowPushSetting(update: Boolean) {
        CancelableTaskManager.inst().commit(null, followerContentPushState.handler, {
            val request = NotificationSettings.Companion.SettingsUpdateRequest()
            // setFollowerContentPush pairs with the follow_push key, matching loadLocalSettings
            // and syncSettings.
            request.setFollowerContentPush(update)
            updateRemoteSetting(
                update,
                request,
                "__local__key_notification_follow_push"
            )
        }, 0)
    }

    private fun postStateValue(liveData: StateLiveData, state: Boolean) {
        // Wraps the state in a message with what 0 and sends it to the main-looper handler.
        // Callers on any thread thus update the LiveData through handleMsg instead of setting
        // value directly.
        liveData.handler.obtainMessage(0, state).sendToTarget()
    }

    private fun updateRemoteSetting(
        releae: Boolean,
        request: NotificationSettings.Companion.SettingsUpdateRequest,
        key: String
    ): Boolean {
        // A false result also posts error_network_unavailable to message below.
        val success = NotificationSettings.update(request)
        if (!success) {
            message.postValue(R.string.error_network_unavailable)
        }
        // keeps the requested value on success, falls back to the opposite on failure
        val result = !(success xor releae)
        // The outcome is stored, not the request. After a failure the key holds the opposite of
        // what was asked.
        SettingService.getInstance().setValue(key, result)
        return result
    }

    private fun <T> saveSetting(key: String, defaultValue: T) {
        // Stores the given value under key. Despite the parameter's name, it is not a default.
        SettingService.getInstance().setValue(key, defaultValue)
    }

    private fun <T> loadSetting(key: String, defaultValue: T): T {
        // Passes defaultValue to SettingService.getValue as the fallback argument and returns that
        // call's result unchanged.
        return SettingService.getInstance().getValue(key, defaultValue)
    }
}
