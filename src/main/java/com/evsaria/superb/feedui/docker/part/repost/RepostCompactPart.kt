/*
 * Gives the compact repost cell the topic header layout, tinted with color c7 once when the part
 * is built.
 */
package com.evsaria.superb.feedui.docker.part.repost

import android.graphics.PorterDuff
import android.view.View
import com.evsaria.android.utils.DependencyContainer
import com.evsaria.superb.feedui.R
import com.evsaria.superb.feedui.docker.part.TopicHeaderPart

class RepostCompactPart(itemView: View, dependencyCenter: DependencyContainer) :
    TopicHeaderPart(itemView, dependencyCenter) {

    init {
        // SRC_ATOP keeps the background's shape and alpha but paints it c7; a missing background
        // is skipped.
        topicRootLayout.background?.setColorFilter(
            itemView.resources.getColor(R.color.c7),
            PorterDuff.Mode.SRC_ATOP
        )
    }

}
