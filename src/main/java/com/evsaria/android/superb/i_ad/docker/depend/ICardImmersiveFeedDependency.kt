/*
 * Docker dependency with a single member that returns the cell log tag.
 */
package com.evsaria.android.superb.i_ad.docker.depend

import com.evsaria.superb.dockerbase.misc.IDockerDependency

interface ICardImmersiveFeedDependency : IDockerDependency {
    fun getCellLogTag(): String
}
