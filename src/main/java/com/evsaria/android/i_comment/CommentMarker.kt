/*
 * Empty marker type, passed to ICommentService.initCommentService during setup.
 */
package com.evsaria.android.i_comment

interface CommentMarker {
}
