package com.bytedance.awemeopen.domain.young.feed

/** A teen-mode feed request (FeedLoader): the id the minor feed is fetched for. */
class FeedParams {
    var requestId: String? = null
}
