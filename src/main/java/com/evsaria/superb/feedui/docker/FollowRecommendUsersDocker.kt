package com.evsaria.superb.feedui.docker

import com.evsaria.superb.i_feedui.FeedUIConstants

/** Docker of view type FOLLOW_RECOMMEND_USERS_LIST: a list of users recommended to follow, shown as its summary. */
class FollowRecommendUsersDocker : CellSummaryDocker(FeedUIConstants.ViewType.FOLLOW_RECOMMEND_USERS_LIST)
