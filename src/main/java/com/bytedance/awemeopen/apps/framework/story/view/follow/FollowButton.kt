/*
 * Builds a follow button for one story author from an inflated layout, taking its icons and an
 * optional click callback from a DrawableHolder. A click first checks for a request already in
 * flight. It then either passes control to the holder's callback, follows or unfollows through the
 * AuthorController obtained from ServiceLocator. Follow and unfollow refresh the label and icon
 * and send an analytics event only from the controller's onAuthorOpenIdChanged callback.
 * updateView asks the controller for the follow status on each call instead of keeping it locally.
 */
package com.bytedance.awemeopen.apps.framework.story.view.follow

import android.app.Activity
import android.graphics.drawable.Drawable
import android.view.LayoutInflater
import android.widget.TextView
import android.widget.Toast
import com.bytedance.awemeopen.locator.ServiceLocator
import com.bytedance.awemeopen.apps.framework.R
import com.bytedance.awemeopen.bizmodels.user.LoginSession
import com.bytedance.awemeopen.common.core.analytics.AnalyticsService
import com.bytedance.awemeopen.common.author.AuthorActionListener
import com.bytedance.awemeopen.common.author.AuthorController
import com.bytedance.awemeopen.common.author.AuthorStats
import com.bytedance.awemeopen.export.api.callback.DrawableHolder
import com.bytedance.awemeopen.export.api.callback.ResultData
import com.bytedance.awemeopen.infra.base.image.AoImageView

class FollowButton(
    activity: Activity,
    val openId: String,
    val config: DrawableHolder
) {
    private val rootView =
        LayoutInflater.from(activity).inflate(R.layout.story_bottom_follow, null)
    private val iconView: AoImageView = rootView.findViewById(R.id.story_follow_icon)
    private val followTv: TextView = rootView.findViewById(R.id.story_follow_tv)

    init {
        // A non-null background drawable takes precedence; otherwise config.padding is used as a
        // drawable resource id, matching the mode that updateView picks.
        if (config.background != null) {
            iconView.setImageDrawable(config.background)
        } else {
            iconView.setImageResource(config.padding)
        }
        rootView.setOnClickListener {
            val ac = ServiceLocator.get(AuthorController::class.java)
            // The second tryFollow call runs only when the first returns false; if either returns
            // true, a short "request in progress" toast is shown and the click does nothing more.
            if (ac.tryFollow(openId, 0) || ac.tryFollow(openId, 1)) {
                Toast.makeText(activity, "正在请求中", Toast.LENGTH_SHORT).show()
                return@setOnClickListener
            }
            // When isFollowed(openId, 1) is false and a callback is set, the callback receives an
            // empty ResultData and replaces the built-in follow call entirely.
            if (!ac.isFollowed(openId, 1)) {
                if (config.callback != null) {
                    config.callback?.onComplete(object : ResultData {})
                } else {
                    follow(activity, openId)
                }
            } else {
                unfollow(activity, openId)
            }
        }
    }

    fun updateView() {
        val drawable: Drawable?
        val icon = if (isFollowing()) {
            followTv.text = "已关注"
            drawable = config.background
            config.padding
        } else {
            followTv.text = "关注"
            drawable = config.foreground
            config.radius
        }
        // The choice between drawable and resource mode depends only on whether background is
        // null, not on the current follow state.
        if (config.background != null) {
            iconView.setImageDrawable(drawable)
        } else {
            iconView.setImageResource(icon)
        }
    }

    private fun reportUnfollow() {
        // Logs a cancellation for page "others_story_page" with this openId; every other field is
        // a constant empty, false or null value.
        ServiceLocator.get(AnalyticsService::class.java)
            .reportFollowCancel("others_story_page", "", "", "", "", false, "", true, null, openId, "", "", "")
    }

    private fun reportFollow() {
        ServiceLocator.get(AnalyticsService::class.java).reportFollowWithState("others_story_page", openId, "", "", "", "", false, "", false, null, "", "", "")
    }

    /**
     * Only the value 1 from resolveFollowStatus(openId, 1) counts as following; any other value is
     * treated as not following.
     */
    private fun isFollowing(): Boolean {
        return ServiceLocator.get(AuthorController::class.java)
            .resolveFollowStatus(openId, 1) == 1
    }

    private fun follow(activity: Activity, openId: String) {
        val ac = ServiceLocator.get(AuthorController::class.java)
        // The current status is passed in, and the UI refresh and follow report happen only when
        // the listener fires, not when the call returns.
        ac.loadAuthorWithStats(
            activity, openId, ac.resolveFollowStatus(openId, 1), AuthorStats(),
            LoginSession(activity, "story"),
            object : AuthorActionListener {
                override fun onAuthorOpenIdChanged(openId: String) {
                    updateView()
                    reportFollow()
                }
            })
    }

    private fun unfollow(activity: Activity, openId: String) {
        val ac = ServiceLocator.get(AuthorController::class.java)
        // Same flow as follow, but through loadAuthor with the status from
        // resolveFollowStatus(openId, 0) and no AuthorStats.
        ac.loadAuthor(
            activity, openId, ac.resolveFollowStatus(openId, 0),
            LoginSession(activity, "story"),
            object : AuthorActionListener {
                override fun onAuthorOpenIdChanged(openId: String) {
                    updateView()
                    reportUnfollow()
                }
            })

    }
}
