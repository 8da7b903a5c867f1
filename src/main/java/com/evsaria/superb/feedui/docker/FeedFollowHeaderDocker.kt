package com.evsaria.superb.feedui.docker

import com.evsaria.superb.i_feedui.FeedUIConstants

/** Docker of view type FEED_HEADER_FOLLOW_VIEW: a header of the follow feed (people followed), shown as its summary. */
class FeedFollowHeaderDocker : CellSummaryDocker(FeedUIConstants.ViewType.FEED_HEADER_FOLLOW_VIEW)
