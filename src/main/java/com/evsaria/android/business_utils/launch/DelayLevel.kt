package com.evsaria.android.business_utils.launch

/** How long after the first feed refresh a deferred start task runs. */
enum class DelayLevel(val delayMs: Long) {
    AFTER_FEED_FIRST_REFRESH(0L),
    AFTER_FEED_FIRST_REFRESH_3S(3_000L),
    AFTER_FEED_FIRST_REFRESH_6S(6_000L),
    AFTER_FEED_FIRST_REFRESH_12S(12_000L)
}
