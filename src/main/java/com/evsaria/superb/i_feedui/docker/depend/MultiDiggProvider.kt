/*
 * Declares a docker dependency that exposes a read-only MultiDiggView through its multiDiggView
 * property.
 */
package com.evsaria.superb.i_feedui.docker.depend

import com.ss.android.article.base.ui.multidigg.MultiDiggView
import com.evsaria.superb.dockerbase.misc.IDockerDependency

interface MultiDiggProvider : IDockerDependency {
    val multiDiggView: MultiDiggView
}
