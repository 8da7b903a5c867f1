package com.evsaria.superb.i_feedui_common.bean

/** A feed load's request, imported by the feed page under this name. */
typealias FeedParam = com.evsaria.superb.i_feedui_common.model.FeedListRequest
