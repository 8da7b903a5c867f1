package com.evsaria.superb.feedui.docker

import com.evsaria.superb.i_feedui.FeedUIConstants

/** Docker of view type TEXT_BLOCK: a text block (a titled group of cells), shown as its summary. */
class BlockDocker : CellSummaryDocker(FeedUIConstants.ViewType.TEXT_BLOCK)
