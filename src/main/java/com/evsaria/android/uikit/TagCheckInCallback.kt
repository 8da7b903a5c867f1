package com.evsaria.android.uikit

import com.evsaria.android.business_utils.network.ModelResult

/**
 * The follow button's callback (FollowView.bindUser / bindHashTag): the DownloadCallback steps, the
 * hashtag check-in, login needed, and the follow/unfollow requests and results. Every step does
 * nothing unless overridden.
 */
abstract class TagCheckInCallback : DownloadCallback {
    override fun show() {}

    override fun onShareSucceeded(modelResult: ModelResult<Void>) {}

    override fun onShareFailed(modelResult: ModelResult<Void>) {}

    override fun hide(): Boolean = false

    override fun release() {}

    override fun onDismiss() {}

    override fun onRetry() {}

    override fun onRefresh() {}

    /** A followed hashtag clicked while check-in is on: the caller checks in. */
    open fun onHashTagCheckIn() {}

    open fun onLoginRequired() {}

    open fun onFollowRequested() {}

    open fun onUnfollowRequested() {}

    open fun onFollowResult(result: ModelResult<Void>?) {}

    open fun onUnfollowResult(result: ModelResult<Void>?) {}
}
