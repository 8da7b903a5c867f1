package com.evsaria.superb.feedui.docker.part

import android.view.View
import com.evsaria.android.mi.feed.repo.bean.cell.AbsFeedCell
import com.evsaria.android.utils.DependencyContainer
import com.evsaria.superb.dockerbase.misc.DockerContext

/**
 * Makes the part a cell shows: the type resolver picks the part type for the cell (0: none), the
 * creator makes it; either left null is FeedDockerTypeResolver's own.
 */
abstract class BasePartFactory(
    typeResolver: ((DockerContext, AbsFeedCell, DependencyContainer) -> Int)?,
    defaultCreator: ((Int, View, DependencyContainer) -> CellPart?)?
) {
    private val typeResolver = typeResolver ?: FeedDockerTypeResolver::resolveDockerType
    private val defaultCreator = defaultCreator ?: FeedDockerTypeResolver.getHolderFactory()

    /** A subclass's own creator, asked instead of the default one. */
    open val creator: kotlin.jvm.functions.Function3<Int, View, DependencyContainer, CellPart?>? = null

    fun createPart(context: DockerContext, cell: AbsFeedCell, itemView: View, dependencyCenter: DependencyContainer): CellPart? {
        val type = typeResolver(context, cell, dependencyCenter)
        if (type == 0) return null
        val ownCreator = creator
        return if (ownCreator != null) ownCreator.invoke(type, itemView, dependencyCenter) else defaultCreator(type, itemView, dependencyCenter)
    }
}
