package com.evsaria.superb.feedui.docker

import com.evsaria.superb.i_feedui.FeedUIConstants

/** Docker of view type DOUBLE_COLUMN_GAME: a game in a two-column block, shown as its summary. */
class DoubleColumnGameDocker : CellSummaryDocker(FeedUIConstants.ViewType.DOUBLE_COLUMN_GAME)
