/*
 * Holds a profile text and an optional pending value; reset clears both, so hasText then returns
 * false.
 */
package com.bytedance.awemeopen.apps.framework.profile.model

class ProfileTextState {
    var pendingText: String? = null
    var text: String = ""

    fun hasText(): Boolean {
        return text.isNotEmpty()
    }

    fun reset() {
        pendingText = null
        text = ""
    }
}
