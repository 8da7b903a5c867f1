package com.evsaria.superb.dockerbase.misc

/**
 * Data of one feed cell that a docker can draw; the cell type picks the docker.
 */
interface ICellData {
    val cellType: Int
}
