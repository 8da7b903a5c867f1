package com.evsaria.android.uikit.footerpart

/**
 * Told of a tap on the footer bar (BaseFooterPartView.ACTION_LIKE, ACTION_DISLIKE, ACTION_COMMENT,
 * ACTION_SHARE); true when the action was handled.
 */
interface FooterActionListener {
    fun handleAction(action: Int): Boolean
}
