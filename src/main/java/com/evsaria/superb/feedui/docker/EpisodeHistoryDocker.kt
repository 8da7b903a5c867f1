package com.evsaria.superb.feedui.docker

import com.evsaria.superb.i_feedui.FeedUIConstants

/** Docker of view type EPISODE_HISTORY: a episode the user watched before, shown as its summary. */
class EpisodeHistoryDocker : CellSummaryDocker(FeedUIConstants.ViewType.EPISODE_HISTORY)
