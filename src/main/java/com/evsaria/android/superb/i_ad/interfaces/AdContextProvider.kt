/*
 * Read-only ad context: a DockerContext that is never null, nullable source, creator and rit
 * strings, an optional feed cell and an integer watch source.
 */
package com.evsaria.android.superb.i_ad.interfaces

import com.evsaria.android.mi.feed.repo.bean.cell.AbsFeedCell
import com.evsaria.superb.dockerbase.misc.DockerContext

interface AdContextProvider {
    val dockerContext: DockerContext
    val adFrom: String?
    val creatorId: String?
    val pangolinRit: String?
    val feedCell: AbsFeedCell?
    val watchSource: Int

    companion object
}
