package com.evsaria.superb.i_feedui_common.interfaces

/**
 * Kept by FeedFollowManager under a key; declares nothing its callers use yet.
 */
interface FeedFollowListener
