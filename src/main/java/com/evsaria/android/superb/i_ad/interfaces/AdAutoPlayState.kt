/*
 * Joins the item visibility, docker dependency and autoplay contracts, and adds a read-only
 * isAutoPlayEnabled flag.
 */
package com.evsaria.android.superb.i_ad.interfaces

import com.evsaria.android.uikit.base.IItemVisibilityListener
import com.evsaria.superb.dockerbase.misc.IDockerDependency
import com.evsaria.superb.i_feedui_common.interfaces.IAutoPlay

interface AdAutoPlayState : IItemVisibilityListener, IDockerDependency, IAutoPlay {
    val isAutoPlayEnabled: Boolean
}
