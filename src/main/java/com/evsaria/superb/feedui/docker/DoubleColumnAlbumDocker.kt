package com.evsaria.superb.feedui.docker

import com.evsaria.superb.i_feedui.FeedUIConstants

/** Docker of view type DOUBLE_COLUMN_ALBUM: a album in a two-column block, shown as its summary. */
class DoubleColumnAlbumDocker : CellSummaryDocker(FeedUIConstants.ViewType.DOUBLE_COLUMN_ALBUM)
