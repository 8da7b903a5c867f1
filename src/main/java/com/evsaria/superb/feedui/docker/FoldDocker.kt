package com.evsaria.superb.feedui.docker

import com.evsaria.superb.i_feedui.FeedUIConstants

/** Docker of view type DROPPED_VIEW: a cell folded away (dropped from the list), shown as its summary. */
class FoldDocker : CellSummaryDocker(FeedUIConstants.ViewType.DROPPED_VIEW)
