/*
 * Renders a Lynx follow element as a centred TextView that starts unfollowed and switches between
 * two fixed labels whenever the card sets isFollowed.
 */
package com.evsaria.android.m_lynx.component

import android.content.Context
import android.view.Gravity
import android.widget.TextView
import com.lynx.tasm.behavior.LynxContext
import com.lynx.tasm.behavior.LynxProp
import com.lynx.tasm.behavior.ui.LynxUI

/**
 * The follow-button element: shows "关注" or "已关注" by the follow state the card sets.
 */
class LynxFollowButton(context: LynxContext) : LynxUI<TextView>(context) {
    override fun createView(context: Context): TextView {
        return TextView(context).apply {
            gravity = Gravity.CENTER
            text = FOLLOW
        }
    }

    @LynxProp(name = "isFollowed")
    fun setFollowed(followed: Boolean) {
        // With view still null (before createView), a prop arriving then changes nothing and is
        // not kept for later.
        view?.text = if (followed) FOLLOWED else FOLLOW
    }

    private companion object {
        const val FOLLOW = "关注"
        const val FOLLOWED = "已关注"
    }
}
