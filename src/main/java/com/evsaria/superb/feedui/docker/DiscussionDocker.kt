package com.evsaria.superb.feedui.docker

import com.evsaria.superb.i_feedui.FeedUIConstants

/** Docker of view type DISCUSSION: a discussion cell, shown as its summary. */
class DiscussionDocker : CellSummaryDocker(FeedUIConstants.ViewType.DISCUSSION)
