/*
 * Exposes FeedSettings.getCommentCardStyle() as a no-argument Int function, reading it on every
 * call.
 */
package com.evsaria.superb.feedui.docker.part

import com.evsaria.superb.feedui.util.FeedSettings

object CommentCardStyleProvider : () -> Int {
    override fun invoke(): Int {
        return FeedSettings.getCommentCardStyle()
    }
}
