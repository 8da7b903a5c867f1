package com.evsaria.superb.feedui.docker

import com.evsaria.superb.i_feedui.FeedUIConstants

/** Docker of view type RELOGIN_BUTTON_BANNER_VIEW: a banner asking a signed-out user to sign in again, shown as its summary. */
class ReLoginButtonBannerDocker : CellSummaryDocker(FeedUIConstants.ViewType.RELOGIN_BUTTON_BANNER_VIEW)
