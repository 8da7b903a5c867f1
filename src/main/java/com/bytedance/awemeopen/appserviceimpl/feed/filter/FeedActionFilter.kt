/*
 * Decides for each Aweme which feed actions are allowed, from its type, its extra info, its
 * commentable or restricted state, and the ad setting read through ServiceManager2. Every check
 * returns false for a null aweme. When ads are enabled, hasPlayableVideo blocks following and
 * permits downloading. Digg and collect both need type 101 but split on whether extra info is
 * empty, so one item never passes both.
 */
package com.bytedance.awemeopen.appserviceimpl.feed.filter

import com.bytedance.awemeopen.appserviceimpl.ServiceManager2
import com.bytedance.awemeopen.bizmodels.feed.Aweme
import com.bytedance.awemeopen.common.ad.AdService2
import com.bytedance.awemeopen.common.feed.action.FeedActionHandler

class FeedActionFilter : FeedActionHandler {
    override fun canFollow(aweme: Aweme?): Boolean {
        if (aweme == null) return false
        // The ad service is looked up on every call instead of being held in a field.
        if (ServiceManager2.getService(AdService2::class.java).isAdEnabled()) {
            if (hasPlayableVideo(aweme)) return false
        }
        // aweme types accepted by this filter
        return when (aweme.getAwemeType()) {
            0,
            51,
            52,
            33,
            1,
            12,
            135,
            30,
            31,
            34,
            54,
            53,
            61,
            109,
            56,
            55,
            62,
            66,
            67,
            59,
            110,
            117 -> true
            else -> false
        }
    }

    override fun canComment(aweme: Aweme?): Boolean {
        if (aweme == null) return false
        if (aweme.isCommentable()) {
            // Commentable items pass only with null or empty extra info; a commentable item with
            // extra info "x" returns false.
            if (aweme.getExtraInfo().isNullOrEmpty()) {
                return true
            }
        }
        return false
    }

    override fun canDigg(aweme: Aweme?): Boolean {
        if (aweme == null) return false
        if (aweme.getAwemeType() == 101) {
            if (aweme.getExtraInfo().isNullOrEmpty()) {
                return true
            }
        }
        return false
    }

    override fun canCollect(aweme: Aweme?): Boolean {
        if (aweme == null) return false
        if (aweme.getAwemeType() == 101) {
            if (!aweme.getExtraInfo().isNullOrEmpty()) {
                return true
            }
        }
        return false
    }

    override fun canShare(aweme: Aweme?): Boolean {
        if (aweme == null) return false
        if (aweme.getAwemeType() == 68) {
            // Type 68 items are shareable unless restricted; every other type is rejected.
            return !aweme.isRestricted()
        }
        return false
    }

    fun hasPlayableVideo(aweme: Aweme?): Boolean {
        // Extra info only has to be non-null here, so an empty value still counts, unlike the
        // isNullOrEmpty checks in the other methods.
        return aweme != null && aweme.hasVideo() && aweme.getExtraInfo() != null
    }

    override fun canDownload(aweme: Aweme?): Boolean {
        if (ServiceManager2.getService(AdService2::class.java).isAdEnabled()) {
            if (hasPlayableVideo(aweme)) return true
        }
        return false
    }

    override fun onRelease() {
    }

}
