package com.bytedance.awemeopen.common.services.young.author

/** One page request of an author's published videos in teen mode: whose, how many, from which cursor. */
class FeedParams(val userId: String, val count: Int, val cursor: Long)
