package com.evsaria.android.module.i_lynx

import com.evsaria.android.utils.DependencyContainer
import com.evsaria.superb.dockerbase.misc.DockerContext

interface LynxFeedAdService {
    /**
     * The result is nullable, so callers must handle a missing view.
     */
    fun createFeedAdView(context: DockerContext, holder: DependencyContainer): LynxTemplateView?

    fun getViewType(): Int

    fun getAdSource(): String

    fun getAdLabel(): String
}
