package com.bytedance.awemeopen.apps.framework.feed.desc

import android.text.method.LinkMovementMethod
import android.text.method.MovementMethod
import android.text.method.ScrollingMovementMethod

/** Movement of an expanded description: mention and hashtag spans take taps. */
object MentionMovementHolder {
    val movement: MovementMethod by lazy { LinkMovementMethod.getInstance() }

    val instance: MovementMethod
        get() = movement
}

/** Movement of a collapsed description: plain scrolling, spans not tappable. */
object DefaultMovement {
    private val movement: MovementMethod by lazy { ScrollingMovementMethod() }

    @JvmStatic
    fun getInstance(): MovementMethod = movement

    fun instance(): MovementMethod = movement
}

/** Whether a two-character cut point of a description must be kept whole (see isSpecialEnding). */
object DescTextChecker {
    fun check(twoChars: String): Boolean = twoChars.isSpecialEnding()
}
