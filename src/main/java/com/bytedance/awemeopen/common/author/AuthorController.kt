/*
 * Loads an author by open id for a page, optionally with preset AuthorStats, and reports to an
 * AuthorActionListener. It keeps a follow status per author as an Int, which callers can read,
 * set, resolve or try to follow against a default status they pass in. Follow callbacks are added
 * and removed in pairs. It also receives lifecycle events and can be released.
 */
package com.bytedance.awemeopen.common.author

import android.content.Context
import com.bytedance.awemeopen.bizmodels.feed.Aweme
import com.bytedance.awemeopen.bizmodels.profile.User
import com.bytedance.awemeopen.bizmodels.user.LoginSession
import com.bytedance.awemeopen.common.core.LifecycleListener
import com.bytedance.awemeopen.common.lifecycle.Releasable

interface AuthorController: LifecycleListener, Releasable {
    fun addFollowCallback(followCallback: AuthorFollowCallback)

    fun removeFollowCallback(followCallback: AuthorFollowCallback)

    /**
     * Like loadAuthor, but it also hands over the caller's known follow, fans and like counts, any
     * of which may be null.
     */
    fun loadAuthorWithStats(
        context: Context,
        authorOpenId: String,
        page: Int,
        authorStats: AuthorStats,
        currentLoginSession: LoginSession?,
        authorActionListener: AuthorActionListener
    )

    fun loadAuthor(
        context: Context,
        authorOpenId: String,
        page: Int,
        currentLoginSession: LoginSession?,
        authorActionListener: AuthorActionListener
    )

    fun getFollowerCountText(user:User): String

    fun isFollowed(authorOpenId: String, defaultFollowStatus: Int): Boolean

    fun isFollowable(aweme: Aweme): Boolean

    fun isFollowable(aweme: Aweme, defaultFollowStatus: Int): Boolean

    fun setFollowStatus(authorOpenId: String, followStatus: Int)

    // resolve follow status
    fun resolveFollowStatus(authorOpenId: String, defaultFollowStatus: Int): Int

    fun tryFollow(authorOpenId: String, defaultFollowStatus: Int): Boolean

    /** Whether the user's follow relation to the item's author allows commenting: 1 follows, 2 mutual. */
    fun checkCommentPermission(aweme: Aweme, relation: Int = 1): Boolean

    /**
     * Empty companion; it gives AuthorController.Companion as a receiver for extension members.
     */
    companion object
}
