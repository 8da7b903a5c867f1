/*
 * Keeps one provider per cell type in a HashMap that is guarded by the instance's lock. Both
 * createDockerData overloads look up the cell's cellType, then hand the cell to that provider.
 */
package com.evsaria.superb.dockerbase.dockerData

import com.evsaria.superb.dockerbase.DockerDataFactory
import com.evsaria.superb.dockerbase.misc.ICellData

/**
 * The docker data providers registered under one name, by cell type. It supports exactly the
 * types registered in it.
 */
open class BaseDockerDataFactory(val name: String) : DockerDataFactory {
    private val providers = HashMap<Int, IDockerDataProvider>()

    @Synchronized
    override fun registerProvider(provider: IDockerDataProvider) {
        // The key is the type the provider reports, so two providers with the same cell type leave
        // only the later one.
        providers[provider.getCellType()] = provider
    }

    @Synchronized
    override fun isCellTypeSupported(cellType: Int): Boolean = providers.containsKey(cellType)

    @Synchronized
    override fun isCellTypeRegistered(cellType: Int): Boolean = providers.containsKey(cellType)

    override fun createDockerData(cellData: ICellData?): IDockerData<*>? {
        if (cellData == null) return null
        // The provider runs outside the lock. A null cell or an unregistered type gives null.
        val provider = synchronized(this) { providers[cellData.cellType] } ?: return null
        return provider.createDockerData(cellData)
    }

    override fun createDockerData(cellData: ICellData?, extra: Any?): IDockerData<*>? {
        if (cellData == null) return null
        val provider = synchronized(this) { providers[cellData.cellType] } ?: return null
        // Same lookup as the one-argument overload; extra is passed to the provider unchanged.
        return provider.createDockerData(cellData, extra)
    }
}
