/*
 * Single callback told whether the controls became visible or hidden.
 */
package com.bytedance.sdk.djx.core.business.budrama.detail.contract

interface ControlsListener {

    fun onControlsVisibilityChanged(visible: Boolean)
}
