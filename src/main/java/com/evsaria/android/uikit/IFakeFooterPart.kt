/*
 * Binds a footer part to a feed cell with a show flag, then releases it through unBind.
 */
package com.evsaria.android.uikit

import com.evsaria.android.mi.feed.repo.bean.cell.AbsFeedCell
import com.evsaria.superb.dockerbase.misc.DockerContext

interface IFakeFooterPart {
    fun bind(
        shouldShow: Boolean,
        context: DockerContext?,
        feedCell: AbsFeedCell?
    )

    fun unBind()
}
