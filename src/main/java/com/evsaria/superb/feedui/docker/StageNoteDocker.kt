package com.evsaria.superb.feedui.docker

import com.evsaria.superb.i_feedui.FeedUIConstants

/** Docker of view type NOTE_STAGE: a note in a stage (staggered) list, shown as its summary. */
class StageNoteDocker : CellSummaryDocker(FeedUIConstants.ViewType.NOTE_STAGE)
