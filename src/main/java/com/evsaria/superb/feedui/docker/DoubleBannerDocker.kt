package com.evsaria.superb.feedui.docker

import com.evsaria.superb.i_feedui.FeedUIConstants

/** Docker of view type BANNER_VIEW_DOUBLE: a banner of two pictures, shown as its summary. */
class DoubleBannerDocker : CellSummaryDocker(FeedUIConstants.ViewType.BANNER_VIEW_DOUBLE)
