/*
 * Declares a docker dependency that shows a detail fragment from a DetailSchemaBuilder, returning
 * a Boolean, and receives detail visibility changes with a Bundle.
 */
package com.evsaria.superb.i_feedui.docker.depend

import android.os.Bundle
import com.evsaria.android.i_detail.builder.DetailSchemaBuilder
import com.evsaria.superb.dockerbase.misc.IDockerDependency

interface DetailDependency: IDockerDependency {
    fun showDetailFragment(detailSchemaBuilder: DetailSchemaBuilder): Boolean

    fun onDetailVisibilityChanged(visible: Boolean, bundle: Bundle)
}
