package com.evsaria.superb.dockerbase

import com.evsaria.superb.dockerbase.dockerData.BaseDockerDataFactory
import com.evsaria.superb.dockerbase.dockerData.DockerDataFactory2
import com.evsaria.superb.dockerbase.dockerData.IDockerDataProvider

/**
 * A named set of docker data providers ("feedui", "feed_ad", ...), by the cell type each converts.
 */
interface DockerDataFactory : DockerDataFactory2 {
    /** A provider registered later for the same cell type replaces the earlier one. */
    fun registerProvider(provider: IDockerDataProvider)

    object Provider {
        private val factories = HashMap<String, DockerDataFactory>()

        /** The set of that name, made empty on first use; the same object on every call. */
        @JvmStatic
        @Synchronized
        fun get(name: String): DockerDataFactory = factories.getOrPut(name) { BaseDockerDataFactory(name) }
    }
}
