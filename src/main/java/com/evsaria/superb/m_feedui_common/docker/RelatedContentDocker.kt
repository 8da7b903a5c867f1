package com.evsaria.superb.m_feedui_common.docker

import com.evsaria.superb.feedui.docker.CellSummaryDocker
import com.evsaria.superb.i_feedui.FeedUIConstants

/** Docker of view type RELATED_CONTENT: a card of content related to the item above, shown as its summary. */
class RelatedContentDocker : CellSummaryDocker(FeedUIConstants.ViewType.RELATED_CONTENT)
