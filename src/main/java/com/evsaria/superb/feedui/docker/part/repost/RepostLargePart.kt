/*
 * Gives the large repost cell the base style layout, tinting its style container with color c7
 * once at construction.
 */
package com.evsaria.superb.feedui.docker.part.repost

import android.graphics.PorterDuff
import android.view.View
import com.evsaria.android.utils.DependencyContainer
import com.evsaria.superb.feedui.R
import com.evsaria.superb.feedui.docker.part.BaseStylePart

class RepostLargePart(itemView: View, dependencyCenter: DependencyContainer) : BaseStylePart(itemView, dependencyCenter) {

    init {
        // The safe call skips tinting when the container has no background drawable.
        styleContainer.background?.setColorFilter(
            itemView.resources.getColor(R.color.c7),
            PorterDuff.Mode.SRC_ATOP
        )
    }

}
