package com.bytedance.awemeopen.domain.follow

/**
 * Where a follow came from, as the server recorded it (follow_from_pre / label / action); sent
 * back with the follow request. Any of the three may be absent.
 */
class FollowExtraParams(
    val followFromPre: Int?,
    val followFromLabel: Int?,
    val followFromAction: Int?
)
