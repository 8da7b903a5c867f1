/*
 * Builds feed ad template views, possibly null, and reports the view type, video and image
 * template URLs, ad source and label.
 */
package com.evsaria.android.module.i_lynx

import com.evsaria.android.utils.DependencyContainer
import com.evsaria.superb.dockerbase.misc.DockerContext

interface LynxFeedAdService {
    fun createFeedAdView(context: DockerContext, holder: DependencyContainer): LynxTemplateView?

    val viewType: Int

    val videoTemplateUrl: String?

    val imageTemplateUrl: String?

    fun getAdSource(): String

    fun getAdLabel(): String
}
