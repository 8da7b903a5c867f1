package com.evsaria.superb.m_feedui_common

import com.evsaria.android.mi.feed.repo.utils.TypeGenerator

/**
 * View types of the rows every feed list may show besides its cells: the load-more footer and
 * items pinned at the head of the list. From TypeGenerator by label, like CommonViewTypes.
 */
object FeedViewTypes {
    @JvmField
    val FOOTER = TypeGenerator.generateUniqueViewType("FOOTER")

    @JvmField
    val STICKY_ITEM = TypeGenerator.generateUniqueViewType("STICKY_ITEM")
}
