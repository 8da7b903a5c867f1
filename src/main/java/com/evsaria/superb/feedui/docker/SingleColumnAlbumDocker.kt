package com.evsaria.superb.feedui.docker

import com.evsaria.superb.i_feedui.FeedUIConstants

/** Docker of view type SINGLE_COLUMN_ALBUM: a album in a one-column block, shown as its summary. */
class SingleColumnAlbumDocker : CellSummaryDocker(FeedUIConstants.ViewType.SINGLE_COLUMN_ALBUM)
