package com.evsaria.superb.m_feedui_common.widget

/** A card of recommended users, told when the user closes one of them (by the user's id). */
interface UserCloseListener {
    fun onUserClosed(userId: Long)
}
