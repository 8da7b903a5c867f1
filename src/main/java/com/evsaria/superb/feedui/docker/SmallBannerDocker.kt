package com.evsaria.superb.feedui.docker

import com.evsaria.superb.i_feedui.FeedUIConstants

/** Docker of view type BANNER_VIEW_SMALL: a small banner, shown as its summary. */
class SmallBannerDocker : CellSummaryDocker(FeedUIConstants.ViewType.BANNER_VIEW_SMALL)
