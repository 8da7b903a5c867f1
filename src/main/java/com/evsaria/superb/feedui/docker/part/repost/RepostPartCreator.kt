package com.evsaria.superb.feedui.docker.part.repost

import android.view.View
import com.evsaria.android.utils.DependencyContainer
import com.evsaria.superb.feedui.docker.part.CellPart
import com.evsaria.superb.feedui.docker.part.FeedDockerTypeResolver
import kotlin.jvm.functions.Function3

/**
 * Maps view types 6, 5 and 1 to the large, small and compact repost parts.
 */
object RepostPartCreator : Function3<Int, View, DependencyContainer, CellPart?> {

    /**
     * View types with no repost variant go to the shared holder factory, which gives null for types
     * it has no part for.
     */
    override fun invoke(viewType: Int, itemView: View, dependencyCenter: DependencyContainer): CellPart? {

        return when (viewType) {
            6 -> {
                RepostLargePart(
                    itemView,
                    dependencyCenter
                )
            }

            5 -> {
                RepostSmallPart(
                    itemView,
                    dependencyCenter
                )
            }

            1 -> {
                RepostCompactPart(
                    itemView,
                    dependencyCenter
                )
            }

            else -> {
                // Other cell types fall back to the default part creator
                FeedDockerTypeResolver.getHolderFactory().invoke(viewType, itemView, dependencyCenter)
            }
        }

    }
}
