package com.evsaria.superb.feedui.docker

import com.evsaria.superb.i_feedui.FeedUIConstants

/** Docker of view type NAVIGATION_BLOCK: a game navigation block, shown as its summary. */
class GameNavigationDocker : CellSummaryDocker(FeedUIConstants.ViewType.NAVIGATION_BLOCK)
