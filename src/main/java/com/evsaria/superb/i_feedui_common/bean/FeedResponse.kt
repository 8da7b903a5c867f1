package com.evsaria.superb.i_feedui_common.bean

/** What one feed load gives the page (request, docker data, hasMore), imported by the feed page under this name. */
typealias FeedResponse = com.evsaria.superb.i_feedui_common.model.FeedListResult
