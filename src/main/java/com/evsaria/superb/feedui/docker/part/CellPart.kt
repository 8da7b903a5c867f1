/*
 * Declares a part that binds a nullable feed cell within a DockerContext and reacts to visibility
 * changes.
 */
package com.evsaria.superb.feedui.docker.part

import com.evsaria.android.mi.feed.repo.bean.cell.AbsFeedCell
import com.evsaria.superb.dockerbase.misc.DockerContext

interface CellPart {
    fun bindCell(context: DockerContext, cell: AbsFeedCell?)
    fun onVisibilityChanged(visible: Boolean)
}
