package com.evsaria.superb.feedui.docker

import com.evsaria.superb.i_feedui.FeedUIConstants

/** Docker of view type FOLLOW_HEADER_NO_NEW_TIP: a tip that the follow feed has nothing new, shown as its summary. */
class FollowFeedNoNewDataDocker : CellSummaryDocker(FeedUIConstants.ViewType.FOLLOW_HEADER_NO_NEW_TIP)
