/*
 * Plugs RepostPartCreator into the base part factory, with both base arguments null.
 */
package com.evsaria.superb.feedui.docker.part.repost

import android.view.View
import com.evsaria.android.utils.DependencyContainer
import com.evsaria.superb.feedui.docker.part.BasePartFactory
import com.evsaria.superb.feedui.docker.part.CellPart
import kotlin.jvm.functions.Function3

class RepostPartFactory protected constructor() : BasePartFactory(null, null) {

    /**
     * View types 6, 5 and 1 get repost parts; other types go to the shared holder factory.
     */
    override val creator: Function3<Int, View, DependencyContainer, CellPart?>? = RepostPartCreator

}
