/*
 * Holds the current speed option for the detail view and pushes every change to the registered
 * listeners. show() switches to the double option after saving the current one, and hide()
 * restores that saved option. setPanelVisible() sets a chosen option and may persist its speed.
 */
package com.bytedance.sdk.djx.core.business.budrama.detail.e

import com.bytedance.sdk.djx.core.business.budrama.detail.contract.DetailPanelListener
import com.bytedance.sdk.djx.core.business.budrama.detail.contract.DetailViewHost
import com.bytedance.sdk.djx.core.business.budrama.detail.widget.SpeedOption
import com.bytedance.sdk.djx.utils.ContextHolder
import com.evsaria.android.sp_module.shortplay.ShortPlayServiceImpl

class PlaybackSpeedController : DetailViewHost {

	private val listeners = ArrayList<DetailPanelListener>()
	private var currentOption: SpeedOption = SpeedOption.normalOption()
	private var previousOption: SpeedOption = SpeedOption.normalOption()

	override fun addListener(listener: DetailPanelListener) {
		// Removing first keeps each listener registered once and moves a re-added listener to the
		// end of the notification order.
		listeners.remove(listener)
		listeners.add(listener)
	}

	override fun removeListener(listener: DetailPanelListener) {
		listeners.remove(listener)
	}

	override fun show() {
		// Saved so hide() can restore it; a second show() before hide() would save the double
		// option itself.
		previousOption = currentOption
		currentOption = SpeedOption.doubleOption()
		listeners.forEach {
			it.onPanelChanged(currentOption)
		}
	}

	override fun hide() {
		currentOption = previousOption
		listeners.forEach {
			it.onPanelChanged(currentOption)
		}
	}

	override fun setPanelVisible(speedOption: SpeedOption, visible: Boolean) {
		// Compared by speed only: current 1.0 and new 1.0 gives false, so nothing is saved unless
		// visible is true.
		val showPanel = currentOption.speed != speedOption.speed
		currentOption = speedOption
		listeners.forEach {
			it.onPanelChanged(currentOption)
		}
		// Persist the chosen speed when forced or when it actually changed
		if (visible || showPanel){
			val uiConfig = ShortPlayServiceImpl.depends.uiConfig
			val context = ContextHolder.getContext()
			uiConfig.saveSpeed(context, speedOption.speed)
		}
	}

	override fun getPanel(): SpeedOption {
		return currentOption
	}
}
