package com.evsaria.superb.feedui.docker

import com.evsaria.superb.m_feedui_common.CommonViewTypes

/** Docker of view type ITEM_FEED: an item the user is publishing (a fake item cell), shown as its summary. */
class FakeItemDocker : CellSummaryDocker(CommonViewTypes.ITEM_FEED)
