package com.evsaria.superb.feedui.docker

import com.evsaria.superb.i_feedui.FeedUIConstants

/** Docker of view type FEED_FOLLOW_VIEW: a followed user's update in the follow feed, shown as its summary. */
class FeedFollowDocker : CellSummaryDocker(FeedUIConstants.ViewType.FEED_FOLLOW_VIEW)
