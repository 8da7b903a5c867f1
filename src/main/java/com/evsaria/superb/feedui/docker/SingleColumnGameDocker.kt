package com.evsaria.superb.feedui.docker

import com.evsaria.superb.i_feedui.FeedUIConstants

/** Docker of view type SINGLE_COLUMN_GAME: a game in a one-column block, shown as its summary. */
class SingleColumnGameDocker : CellSummaryDocker(FeedUIConstants.ViewType.SINGLE_COLUMN_GAME)
