package com.evsaria.android.supvideoview.control

import com.evsaria.android.supvideoview.listener.ControllerShowListener

/**
 * A Layer whose controller UI can also be hidden on request and queried.
 */
interface ControllerLayer : Layer {

    var controllerShowOrHideListener: ControllerShowListener?

    fun hideController()

    fun isControllerShowing(): Boolean
}
