package com.bytedance.awemeopen.export.api.card.small

import android.view.View

interface SmallVideoCardClickListener {

    /** actionType: what was clicked (the card's title when it has one); aid: the card's video. */
    fun onCardClick(view: View, actionType: String?, aid: String?)
}
