package com.evsaria.superb.feedui.docker

import com.evsaria.superb.i_feedui.FeedUIConstants

/** Docker of view type RELATED_RECOMMEND_HASH_TAG_LIST: a list of related hashtags, shown as its summary. */
class RelatedRecommendHashTagDocker : CellSummaryDocker(FeedUIConstants.ViewType.RELATED_RECOMMEND_HASH_TAG_LIST)
