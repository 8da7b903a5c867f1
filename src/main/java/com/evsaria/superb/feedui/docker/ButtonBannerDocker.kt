package com.evsaria.superb.feedui.docker

import com.evsaria.superb.i_feedui.FeedUIConstants

/** Docker of view type BUTTON_BANNER_VIEW: a banner with a button, shown as its summary. */
class ButtonBannerDocker : CellSummaryDocker(FeedUIConstants.ViewType.BUTTON_BANNER_VIEW)
