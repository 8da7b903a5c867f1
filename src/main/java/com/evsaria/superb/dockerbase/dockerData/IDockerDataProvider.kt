package com.evsaria.superb.dockerbase.dockerData

import com.evsaria.superb.dockerbase.misc.ICellData

/**
 * Turns the feed cells of one cell type into docker data.
 */
interface IDockerDataProvider {
    fun createDockerData(data: ICellData?): IDockerData<*>?

    fun createDockerData(data: ICellData?, extraInfo: Any?): IDockerData<*>?

    fun getCellType(): Int
}
