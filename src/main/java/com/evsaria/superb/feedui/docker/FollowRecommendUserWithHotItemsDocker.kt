package com.evsaria.superb.feedui.docker

import com.evsaria.superb.i_feedui.FeedUIConstants

/** Docker of view type FOLLOW_RECOMMEND_USER_WITH_HOT_ITEM: a recommended user with their popular items, shown as its summary. */
class FollowRecommendUserWithHotItemsDocker : CellSummaryDocker(FeedUIConstants.ViewType.FOLLOW_RECOMMEND_USER_WITH_HOT_ITEM)
