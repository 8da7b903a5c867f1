/*
 * Empty listener type, accepted by CommentCallback.setCommentListener.
 */
package com.evsaria.android.i_comment.callback

interface CommentInteraction {
}
