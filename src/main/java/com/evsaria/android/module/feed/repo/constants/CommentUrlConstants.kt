package com.evsaria.android.module.feed.repo.constants

import com.evsaria.android.business_utils.constants.NetworkConstants

/** Addresses of the comment API used by the feed (read on use, like FeedUrlConstants). */
object CommentUrlConstants {
    /** A user's comments as feed cells, under "cell_comments". */
    val GET_USER_COMMENT_LIST: String get() = NetworkConstants.API_HOST_WITH_HTTPS + "bds/comment/user_list/"
}
