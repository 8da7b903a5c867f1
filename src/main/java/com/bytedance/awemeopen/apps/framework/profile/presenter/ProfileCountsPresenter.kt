/*
 * Shows a user's favorited total, following count and follower count on the profile page,
 * redrawing them each time the view model's profile LiveData emits. The observer caches the latest
 * User and then refreshes all three views; a null profile puts "-" in each. Follower text comes
 * from AuthorController, not from the shared count formatter. updateFollowerCount can be called on
 * its own to redraw only that field from the cached profile.
 */
package com.bytedance.awemeopen.apps.framework.profile.presenter

import androidx.lifecycle.Observer
import com.bytedance.awemeopen.infra.ServiceLocator
import com.bytedance.awemeopen.apps.framework.R
import com.bytedance.awemeopen.apps.framework.base.view.refresh.DmtTextView
import com.bytedance.awemeopen.apps.framework.framework.presenter.BasePresenter
import com.bytedance.awemeopen.apps.framework.profile.UserProfilePgParameters
import com.bytedance.awemeopen.apps.framework.utils.CountFormatUtils.setDisplayCount
import com.bytedance.awemeopen.bizmodels.profile.User
import com.bytedance.awemeopen.common.author.AuthorController

class ProfileCountsPresenter(private val pgParameters: UserProfilePgParameters)
    : BasePresenter<Unit>(pgParameters.fragmentView) {

    private val diagCountView: DmtTextView
    private val followingCountView: DmtTextView
    private val followerCountView: DmtTextView
    private val authorController = ServiceLocator.get(AuthorController::class.java)
    /**
     * Latest emitted profile, kept so updateFollowerCount can redraw without waiting for a new
     * emission.
     */
    private var profile: User? = null

    private val profileObserver = Observer<User?> {
        profile = it
        updateCountViews()
    }

    init {
        diagCountView = findView(R.id.diag_count)
        followingCountView = findView(R.id.following_count)
        followerCountView = findView(R.id.follower_count)
    }

    override fun onBind(data: Unit) {
        // Because it observes with the page's lifecycle owner, updates arrive only while that
        // owner is at least started.
        pgParameters.viewModel.profile.observe(pgParameters.lifecycleOwner, profileObserver)
    }

    private fun updateCountViews() {
        val profile = this.profile
        if (profile == null) {
            diagCountView.text = "-"
            followingCountView.text = "-"
            followerCountView.text = "-"
        } else {
            setDisplayCount(diagCountView, profile.totalFavorited)
            setDisplayCount(followingCountView, profile.followingCount)
            updateFollowerCount()
        }
    }

    fun updateFollowerCount() {
        // Does nothing until a profile has arrived, so the view keeps whatever text it already
        // holds.
        profile?.let { followerCountView.text = authorController.getFollowerCountText(it) }
    }

    override fun onUnbind() {
        pgParameters.viewModel.profile.removeObserver(profileObserver)
    }
}
