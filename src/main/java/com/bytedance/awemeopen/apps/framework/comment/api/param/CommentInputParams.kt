/*
 * Bundles the page owner, the feed-comment dependency and the publish scene with per-input state:
 * an optional draft, a view cache keyed by string, the text holder and private flags.
 */
package com.bytedance.awemeopen.apps.framework.comment.api.param

import android.view.View
import com.bytedance.awemeopen.apps.framework.feed.pages.recommend.model.AosPageOwner

class CommentInputParams(
    var mPageOwner: AosPageOwner,
    val dependency: FeedCommentParams,
    var publishScene: String,
) {
    var draft: String? = null
    val viewCache: MutableMap<String, View> = mutableMapOf()
    var textHolder = CommentText()
    private var flags = CommentFlags()
    private var enabled = true
}
