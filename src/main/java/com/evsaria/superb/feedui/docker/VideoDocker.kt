package com.evsaria.superb.feedui.docker

import com.evsaria.superb.i_feedui.FeedUIConstants

/** Docker of view type VIDEO: a video post in a plain (non-immersive, non-stage) list, shown as its summary. */
class VideoDocker : CellSummaryDocker(FeedUIConstants.ViewType.VIDEO)
