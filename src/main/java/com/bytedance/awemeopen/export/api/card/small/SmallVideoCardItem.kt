package com.bytedance.awemeopen.export.api.card.small

import android.view.View
import com.bytedance.awemeopen.export.api.card.small.uimodel.SmallCardModel

/** A small video card the host places in its list: the view to track, its click listener, the card it shows. */
interface SmallVideoCardItem {
    fun initVisibilityTracker(): View

    fun setOnCardClickListener(smallCardListener: SmallVideoCardClickListener)

    fun bind(cardModel: SmallCardModel)
}
