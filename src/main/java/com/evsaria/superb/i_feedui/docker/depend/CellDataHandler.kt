/*
 * Declares an IDockerDependency with one callback, handleCellData, which receives an ICellData and
 * returns nothing.
 */
package com.evsaria.superb.i_feedui.docker.depend

import com.evsaria.superb.dockerbase.misc.ICellData
import com.evsaria.superb.dockerbase.misc.IDockerDependency

interface CellDataHandler : IDockerDependency {
    fun handleCellData(cellData: ICellData)
}
