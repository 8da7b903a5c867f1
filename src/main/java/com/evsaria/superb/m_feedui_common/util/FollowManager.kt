/*
 * Links feed code to the user center service for following users, as a process-wide singleton.
 * followUser returns early when the UserInfo already has the wanted state. Otherwise it asks the
 * service to follow or unfollow, and FollowCallback updates the local flag and follower count only
 * on success before passing the result on. Changes reported by the service reach
 * FollowStateListener, which builds a minimal UserInfo and fans it out through notifyFollowChanged
 * to every FollowChangeListener in userFollowListeners. Feed listeners are kept apart, per key, in
 * listenersByKey.
 */
package com.evsaria.superb.m_feedui_common.util

import com.bytedance.news.common.service.manager.ServiceManager
import com.evsaria.android.business_utils.network.ModelResult
import com.evsaria.android.mi.usercenter.FollowListChangedListener
import com.evsaria.android.mi.usercenter.IUserCenterService
import com.evsaria.android.mi.usercenter.ModelResultCallback
import com.evsaria.android.mi.usercenter.model.UserInfo
import com.evsaria.superb.i_feedui_common.interfaces.FeedFollowListener
import com.evsaria.superb.i_feedui_common.interfaces.FeedFollowManager

object FollowManager : FeedFollowManager {
    /**
     * Listeners grouped by a caller key. A key is removed once its list becomes empty.
     */
    private val listenersByKey = hashMapOf<String, ArrayList<FeedFollowListener>>()
    private val userFollowListeners = hashMapOf<String, ArrayList<FollowChangeListener>>()
    /**
     * Looked up once, when the object is first used. When it is null, no change listener is
     * registered.
     */
    private val userCenterService: IUserCenterService? = ServiceManager.getService(IUserCenterService::class.java)
    private val followStateListener = FollowStateListener

    init {
        userCenterService?.registerFollowListChangedListener(1, followStateListener)
    }

    /**
     * Adding the same listener twice under one key stores it twice.
     */
    override fun addListener(key: String, listener: FeedFollowListener) {
        if (listenersByKey[key] != null) {
            listenersByKey[key]!!.add(listener)
        } else {
            listenersByKey[key] = arrayListOf(listener)
        }
    }

    override fun removeListener(key: String, listener: FeedFollowListener) {
        // Removes one occurrence of the listener only.
        listenersByKey[key]?.remove(listener)
        if (listenersByKey[key]?.isEmpty() == true) {
            listenersByKey.remove(key)
        }
    }

    class FollowCallback<T>(private val info: UserInfo, private val following: Boolean, private val callback: ModelResultCallback<Void>?) :
        ModelResultCallback<Void> {
        /**
         * Local state changes only on success, but the caller's callback gets the result in every
         * case. For example, following with followersCount 10 gives 11.
         */
        override fun onResult(result: ModelResult<Void>) {
            if (result.isSuccess) {
                info.isFollowing = following
                info.followersCount += if (following) 1 else -1
            }
            callback?.onResult(result)
        }
    }

    fun followUser(info: UserInfo, following: Boolean, callback: ModelResultCallback<Void>?): Boolean {
        // Looks the service up again on every call. It returns false only when the service is
        // missing, and the callback is not called in that case.
        ServiceManager.getService(IUserCenterService::class.java)?.let {
            if (info.isFollowing == following) {
                // Already in the wanted state: reports success at once, without a service call and
                // without touching the counts.
                callback?.onResult(ModelResult.getSuccess("", null))
                return true
            } else {
                if (following) {
                    it.follow(1, info.id, FollowCallback<Void>(info, following, callback))
                } else {
                    it.unfollow(1, info.id, FollowCallback<Void>(info, following, callback))
                }
                return true
            }
        }
        return false
    }

    object FollowStateListener : FollowListChangedListener {
        override fun onChanged(uid: Long, isFollow: Boolean) {
            // Only id and isFollowing are set; all other fields keep the values from
            // defaultObject.
            val userInfo = UserInfo.defaultObject()
            userInfo.isFollowing = isFollow
            userInfo.id = uid
            notifyFollowChanged(userInfo)
        }
    }

    interface FollowChangeListener {
        fun onFollowChanged(userInfo: UserInfo)
    }

    /**
     * Calls every listener under every key, in turn, on the caller's thread.
     */
    fun notifyFollowChanged(userInfo: UserInfo) {
        userFollowListeners.forEach { it ->
            it.value.forEach {
                it.onFollowChanged(userInfo)
            }
        }
    }

}
