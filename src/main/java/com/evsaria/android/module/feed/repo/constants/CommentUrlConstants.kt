package com.evsaria.android.module.feed.repo.constants

import com.evsaria.android.business_utils.constants.NetworkConstants

/** Addresses of the comment API used by the feed (read on use, like FeedUrlConstants). */
object CommentUrlConstants {
    /** A user's comments as feed cells, under "cell_comments". */
    val GET_USER_COMMENT_LIST: String get() = NetworkConstants.API_HOST_WITH_HTTPS + "bds/comment/user_list/"

    /** A cell's comments, paged by cursor. */
    val GET_COMMENT_LIST: String get() = NetworkConstants.API_HOST_WITH_HTTPS + "bds/comment/list/"

    /** One comment or reply, under "comment". */
    val GET_COMMENT_DETAIL: String get() = NetworkConstants.API_HOST_WITH_HTTPS + "bds/comment/detail/"

    val DELETE_COMMENT: String get() = NetworkConstants.API_HOST_WITH_HTTPS + "bds/comment/delete/"

    /** The users who liked a cell, paged by loadmore_cursor. */
    val GET_DIGG_USER_LIST: String get() = NetworkConstants.API_HOST_WITH_HTTPS + "bds/cell/digg_list/"
}
