/*
 * Holds the current user's id, which the user-center service updates after registerListener is
 * called; it is 0 until the first change arrives.
 */
package com.evsaria.android.module.feed.repo.utils

import com.bytedance.news.common.service.manager.ServiceManager
import com.evsaria.android.mi.usercenter.IUserCenterService
import com.evsaria.android.mi.usercenter.IUserDataChangedListener
import com.evsaria.android.mi.usercenter.model.UserInfo

object UserIdTracker : IUserDataChangedListener {

    private var userId: Long = 0
    /**
     * Looked up once when the object initializes; if it is null, registerListener does nothing.
     */
    private val userCenterService = ServiceManager.getService(IUserCenterService::class.java)

    fun getUserId() = userId

    fun registerListener() {
        userCenterService?.registerMyselfChangedListener(this)
    }

    override fun onChanged(userInfo: UserInfo) {
        this.userId = userInfo.id
    }
}
