package com.bytedance.awemeopen.domain.digg

/** Told when an item's digg (like) state changes, with the item's id. */
interface DiggListener {
    fun onDiggChanged(awemeId: String) {}
}

/** The digg domain's listeners as the digg service casts its observers to them. */
typealias DiggEventListener = DiggListener
