package com.evsaria.superb.feedui.docker

import com.evsaria.superb.i_feedui.FeedUIConstants

/** Docker of view type VIDEO_STAGE: a video in a stage (staggered) list, shown as its summary. */
class StageVideoDocker : CellSummaryDocker(FeedUIConstants.ViewType.VIDEO_STAGE)
