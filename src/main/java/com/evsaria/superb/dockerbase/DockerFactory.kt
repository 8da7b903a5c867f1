package com.evsaria.superb.dockerbase

import com.evsaria.superb.dockerbase.docker.BaseDockerFactory
import com.evsaria.superb.dockerbase.docker.DockerFactory2
import com.evsaria.superb.dockerbase.docker.IDocker

/**
 * A named set of dockers ("feedui", "feed_ad", ...): modules register their dockers by view type
 * and the feed lists combine the sets they draw.
 */
interface DockerFactory : DockerFactory2 {
    /** A docker registered later for the same view type replaces the earlier one. */
    fun registerDocker(docker: IDocker<*, *>)

    object Provider {
        private val factories = HashMap<String, DockerFactory>()

        /** The set of that name, made empty on first use; the same object on every call. */
        @JvmStatic
        @Synchronized
        fun get(name: String): DockerFactory = factories.getOrPut(name) { BaseDockerFactory(name) }
    }
}
