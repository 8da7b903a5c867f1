package com.evsaria.superb.feedui.docker

import com.evsaria.superb.i_feedui.FeedUIConstants

/** Docker of view type COLLECTION_ALBUM: a collected album, shown as its summary. */
class CollectionAlbumDocker : CellSummaryDocker(FeedUIConstants.ViewType.COLLECTION_ALBUM)
