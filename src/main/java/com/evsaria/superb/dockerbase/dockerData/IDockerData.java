package com.evsaria.superb.dockerbase.dockerData;

/**
 * What one docker draws: the cell it wraps and the view type that picks the docker.
 * (A Java interface, so Kotlin implementers override getCellData()/getViewType() while Kotlin
 * callers read them as cellData/viewType, as both are written across the feed code.)
 */
public interface IDockerData<T extends com.evsaria.superb.dockerbase.misc.ICellData> {
    T getCellData();

    int getViewType();
}
