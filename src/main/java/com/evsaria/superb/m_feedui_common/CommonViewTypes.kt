package com.evsaria.superb.m_feedui_common

import com.evsaria.android.mi.feed.repo.utils.TypeGenerator

/**
 * View types shared by the common feed UI; like FeedUIConstants.ViewType they come from
 * TypeGenerator by label, so each label keeps one id.
 */
object CommonViewTypes {
    @JvmField
    val ITEM_FEED = TypeGenerator.generateUniqueViewType("ITEM_FEED")
}
