/*
 * Gives the small repost cell the station layout, tinting its rank container with color c7 once at
 * construction.
 */
package com.evsaria.superb.feedui.docker.part.repost

import android.graphics.PorterDuff
import android.view.View
import com.evsaria.android.utils.DependencyContainer
import com.evsaria.superb.feedui.R
import com.evsaria.superb.feedui.docker.part.StationPart

class RepostSmallPart(itemView: View, dependencyCenter: DependencyContainer) : StationPart(itemView, dependencyCenter) {

    init {
        // The safe call skips tinting when the rank container has no background.
        getRankContainer().background?.setColorFilter(
            itemView.resources.getColor(R.color.c7),
            PorterDuff.Mode.SRC_ATOP
        )
    }

}
