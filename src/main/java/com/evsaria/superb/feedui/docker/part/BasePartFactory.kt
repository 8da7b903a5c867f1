package com.evsaria.superb.feedui.docker.part

import android.view.View
import com.evsaria.android.mi.feed.repo.bean.cell.AbsFeedCell
import com.evsaria.android.utils.DependencyContainer
import com.evsaria.superb.dockerbase.misc.DockerContext

/**
 * The base of a part factory (RepostPartFactory, which passes null for the type resolver and the
 * default creator and supplies its own creator).
 */
abstract class BasePartFactory(
    typeResolver: ((DockerContext, AbsFeedCell, DependencyContainer) -> Int)?,
    defaultCreator: ((Int, View, DependencyContainer) -> CellPart?)?
) {
    /** A subclass's own part creator. */
    open val creator: kotlin.jvm.functions.Function3<Int, View, DependencyContainer, CellPart?>? = null
}
