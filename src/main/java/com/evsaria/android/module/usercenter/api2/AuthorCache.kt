package com.evsaria.android.module.usercenter.api2

import com.evsaria.android.mi.usercenter.model.UserInfo

/**
 * In-memory cache of authors seen in feeds, keyed by user id (UserDataManager switches it on
 * once the feed has loaded).
 */
interface AuthorCache {
    fun setEnabled(enabled: Boolean)

    fun cacheAuthor(author: UserInfo)

    fun storeAuthor(author: UserInfo)

    fun getAuthor(userId: Long): UserInfo?
}
