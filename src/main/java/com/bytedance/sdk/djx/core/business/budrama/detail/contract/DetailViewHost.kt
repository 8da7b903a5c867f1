/*
 * Docker dependency that shows or hides a detail view, toggles a SpeedOption panel's visibility
 * and reports the current panel through getPanel. Panel changes reach DetailPanelListener
 * subscribers added here, which are detached with removeListener.
 */
package com.bytedance.sdk.djx.core.business.budrama.detail.contract

import com.bytedance.sdk.djx.core.business.budrama.detail.widget.SpeedOption
import com.evsaria.superb.dockerbase.misc.IDockerDependency

interface DetailViewHost : IDockerDependency {
    fun show()

    fun setPanelVisible(option: SpeedOption, visible: Boolean)

    fun addListener(l: DetailPanelListener)

    fun hide()

    fun removeListener(l: DetailPanelListener)

    fun getPanel(): SpeedOption
}
