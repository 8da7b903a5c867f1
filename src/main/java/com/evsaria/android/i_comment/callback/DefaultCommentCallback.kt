/*
 * Open CommentDependency implementation with no members of its own, so subclasses can extend it.
 */
package com.evsaria.android.i_comment.callback

open class DefaultCommentCallback: CommentDependency {
}
