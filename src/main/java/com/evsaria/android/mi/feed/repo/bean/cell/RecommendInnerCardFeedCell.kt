/*
 * Feed cell carrying one CardItem under a local-only JSON key.
 */
package com.evsaria.android.mi.feed.repo.bean.cell

import com.google.gson.annotations.SerializedName

class RecommendInnerCardFeedCell: AbsFeedCell() {
    @SerializedName("___local_parsed_card_item")
    var cardItem: CardItem? = null
}
