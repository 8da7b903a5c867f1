package com.evsaria.superb.dockerbase.dockerData

/**
 * What one docker draws: the cell it wraps and the view type that picks the docker.
 */
interface IDockerData<T> {
    fun getCellData(): T?

    fun getViewType(): Int
}
