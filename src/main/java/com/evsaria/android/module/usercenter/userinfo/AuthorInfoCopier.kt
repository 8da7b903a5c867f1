/*
 * Refreshes a cached UserInfo in place from a newer one through the shared instance. Six follow,
 * block, default and anchor flags are assigned directly, then both objects go to
 * ObjectCopyUtils.copyFields.
 */
package com.evsaria.android.module.usercenter.userinfo

import com.evsaria.android.mi.usercenter.model.UserInfo
import com.evsaria.android.utils.ObjectCopyUtils

class AuthorInfoCopier private constructor() {

    companion object {
        val instance = AuthorInfoCopier()
    }

    fun copyAuthorInfo(newAuthorInfo: UserInfo, cachedAuthorInfo: UserInfo): Boolean {
        try {
            cachedAuthorInfo.isFollowed = newAuthorInfo.isFollowed
            cachedAuthorInfo.isFollowing = newAuthorInfo.isFollowing
            cachedAuthorInfo.isBlocked = newAuthorInfo.isBlocked
            cachedAuthorInfo.isDefaultAvatar = newAuthorInfo.isDefaultAvatar
            cachedAuthorInfo.isDefaultName = newAuthorInfo.isDefaultName
            cachedAuthorInfo.isLiveAnchor = newAuthorInfo.isLiveAnchor
            // An exception here returns false with the six flags already updated, so a false
            // result can mean a partly refreshed cache.
            ObjectCopyUtils.copyFields(newAuthorInfo, cachedAuthorInfo, null)
            return true
        } catch (e: Exception) {
            return false
        }

    }
}
