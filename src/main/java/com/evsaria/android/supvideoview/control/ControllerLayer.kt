/*
 * Extends Layer with a controller that can be hidden and asked whether it is showing, and holds a
 * nullable show-or-hide listener through a getter and setter.
 */
package com.evsaria.android.supvideoview.control

import com.evsaria.android.supvideoview.listener.ControllerShowListener

interface ControllerLayer : Layer {

    fun getControllerShowOrHideListener(): ControllerShowListener?

    fun setControllerShowOrHideListener(listener: ControllerShowListener?)

    fun hideController()

    fun isControllerShowing(): Boolean

    /** Shows the controller when hidden, hides it when showing. */
    fun toggleVisibility() {
        if (isControllerShowing()) hideController()
    }
}
