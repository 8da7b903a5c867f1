package com.evsaria.superb.feedui.docker

import com.evsaria.superb.i_feedui.FeedUIConstants

/** Docker of view type IMMERSIVE_VIDEO: a video of an immersive (full-screen) channel, shown as its summary. */
class ImmersiveVideoDocker : CellSummaryDocker(FeedUIConstants.ViewType.IMMERSIVE_VIDEO)
