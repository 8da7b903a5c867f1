/*
 * Holds the comment text, public and empty by default, plus a private hint that is also empty.
 */
package com.bytedance.awemeopen.apps.framework.comment.api.param

class CommentText {
    private var hint = ""
    var text = ""
}
