/*
 * Keeps one docker per view type in a HashMap that is guarded by the instance's lock.
 * Registration, both type checks and the lookup all synchronize on that lock.
 */
package com.evsaria.superb.dockerbase.docker

import android.view.LayoutInflater
import android.view.ViewGroup
import com.evsaria.superb.dockerbase.DockerFactory
import com.evsaria.superb.dockerbase.dockerData.IDockerData

/**
 * The dockers registered under one name, by view type. It supports exactly the types registered in it.
 */
open class BaseDockerFactory(val name: String) : DockerFactory {
    private val dockers = HashMap<Int, IDocker<*, *>>()

    @Synchronized
    override fun registerDocker(docker: IDocker<*, *>) {
        dockers[docker.getViewType()] = docker
    }

    @Synchronized
    override fun isViewTypeSupported(viewType: Int): Boolean = dockers.containsKey(viewType)

    @Synchronized
    override fun isViewTypeRegistered(viewType: Int): Boolean = dockers.containsKey(viewType)

    override fun onCreateViewHolder(inflater: LayoutInflater, parent: ViewGroup?, viewType: Int): IDockerViewHolder<out IDockerData<*>>? {
        // Only the lookup holds the lock, and the docker builds its view holder outside it, so a
        // slow inflate does not block registrations on other threads; an unknown view type gives
        // null.
        val docker = synchronized(this) { dockers[viewType] } ?: return null
        return docker.onCreateViewHolder(inflater, parent)
    }
}
