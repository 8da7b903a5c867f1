package com.evsaria.superb.feedui.docker

import com.evsaria.superb.i_feedui.FeedUIConstants

/** Docker of view type BANNER_VIEW_SIMPLE: a plain banner, shown as its summary. */
class SimpleBannerDocker : CellSummaryDocker(FeedUIConstants.ViewType.BANNER_VIEW_SIMPLE)
