package com.evsaria.android.module.feed.repo.parser

/**
 * Told when the ad data a feed page waits for has been loaded (or given up), so the page can be
 * handed out.
 */
interface FeedLoadCallback {
    fun onAdDataLoaded()
}
