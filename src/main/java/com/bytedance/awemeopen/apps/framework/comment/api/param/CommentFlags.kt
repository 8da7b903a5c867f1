/*
 * Holds private flags that default to autofocus on and to an empty hint and text.
 */
package com.bytedance.awemeopen.apps.framework.comment.api.param

class CommentFlags {
    private var autoFocus = true
    private var defaultHint = ""
    private var defaultText = ""

}
