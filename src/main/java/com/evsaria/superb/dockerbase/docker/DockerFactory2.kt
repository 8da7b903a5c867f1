package com.evsaria.superb.dockerbase.docker

import android.view.LayoutInflater
import android.view.ViewGroup
import com.evsaria.superb.dockerbase.dockerData.IDockerData

/**
 * Makes the view holder for a view type. A factory "supports" a type it can draw and "registers" a
 * type a docker was registered for; a registering factory wins over one that only supports it.
 */
interface DockerFactory2 {
    fun isViewTypeSupported(viewType: Int): Boolean

    fun isViewTypeRegistered(viewType: Int): Boolean

    /** Null when no docker draws viewType. */
    fun onCreateViewHolder(inflater: LayoutInflater, parent: ViewGroup?, viewType: Int): IDockerViewHolder<out IDockerData<*>>?
}
