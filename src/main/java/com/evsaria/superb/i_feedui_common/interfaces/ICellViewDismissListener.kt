package com.evsaria.superb.i_feedui_common.interfaces

import com.evsaria.superb.dockerbase.misc.IDockerDependency

/**
 * Handed to dockers by the list host: a docker calls it when the user dismisses a cell (dislike,
 * ad close), so the host drops that cell from its list.
 */
interface ICellViewDismissListener : IDockerDependency {
    fun onCellViewDismiss(cellId: Long, cellType: Int)
}
