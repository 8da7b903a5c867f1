/*
 * A feed cell subtype whose "game" JSON key fills a GameCard, which stays null when the key is
 * absent.
 */
package com.evsaria.android.mi.feed.repo.bean

import com.google.gson.annotations.SerializedName
import com.evsaria.android.mi.feed.repo.bean.cell.AbsFeedCell

class MiniGameCardFeedCell : AbsFeedCell() {

    @SerializedName("game")
    var game: GameCard? = null

}
