/*
 * Holds comment data shared by all users of one ViewModelStoreOwner: the feed item, its id, a
 * content string and a value read from the comment config when the instance is created.
 */
package com.bytedance.awemeopen.apps.framework.comment.write.viewmodel

import androidx.fragment.app.Fragment
import androidx.lifecycle.ViewModel
import androidx.lifecycle.ViewModelProvider
import androidx.lifecycle.ViewModelStoreOwner
import com.bytedance.awemeopen.apps.framework.AosExtConfig
import com.bytedance.awemeopen.apps.framework.framework.extension.ViewModelProviderFactory
import com.bytedance.awemeopen.bizmodels.feed.Aweme

class CommentCommonDataViewModel : ViewModel() {
    var feedItem: Aweme? = null
    val appId: String = AosExtConfig.commentConfig().writeCommentHint

    var feedId: String? = null

    /** The page the comments were opened from (its page key), sent as enter_from. */
    var content: String? = null

    companion object {
        @JvmStatic
        fun get(viewModelStoreOwner: ViewModelStoreOwner): CommentCommonDataViewModel? {
            // A detached Fragment, or one without a context, yields null instead of a ViewModel,
            // so callers must null-check.
            return if (viewModelStoreOwner is Fragment
                && (viewModelStoreOwner.isDetached || viewModelStoreOwner.context == null)
            ) {
                null
            } else {
                // The default class-based key gives one shared instance per owner.
                ViewModelProvider(
                    viewModelStoreOwner,
                    ViewModelProviderFactory.instance.factory
                )[CommentCommonDataViewModel::class.java]
            }
        }
    }
}
