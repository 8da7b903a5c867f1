package com.evsaria.superb.feedui.docker

import com.evsaria.superb.i_feedui.FeedUIConstants

/** Docker of view type BANNER_VIEW: a banner cell (a picture and its link) at the top of a channel, shown as its summary. */
class BannerDocker : CellSummaryDocker(FeedUIConstants.ViewType.BANNER_VIEW)
