/*
 * Finds docker data by key within a given list, and returns the key to use for an enabled flag.
 */
package com.evsaria.android.superb.i_ad.interfaces

import com.evsaria.superb.dockerbase.dockerData.IDockerData

interface AdDataProvider {
    fun findDockerData(key: String, list: List<IDockerData<*>>): IDockerData<*>

    fun getDataKey(enabled: Boolean): String
}
