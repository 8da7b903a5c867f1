package com.evsaria.superb.dockerbase.dockerData

import com.evsaria.superb.dockerbase.misc.ICellData

/**
 * Turns feed cells into docker data by cell type. A factory "supports" a cell type it can convert
 * and "registers" one a provider was registered for; a registering factory wins.
 */
interface DockerDataFactory2 {
    fun isCellTypeSupported(cellType: Int): Boolean

    fun isCellTypeRegistered(cellType: Int): Boolean

    /** Null when the cell is null or no provider converts its type. */
    fun createDockerData(cellData: ICellData?): IDockerData<*>?

    fun createDockerData(cellData: ICellData?, extra: Any?): IDockerData<*>?
}
