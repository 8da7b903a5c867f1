/*
 * Property setter for LynxRevealInnerRight with no handling of its own. Each name and value is
 * forwarded unchanged to the UIGroup setter, whose exceptions propagate to the caller.
 */
package com.bytedance.ies.xelement.reveal

import com.lynx.tasm.behavior.StylesDiffMap
import com.lynx.tasm.behavior.ui.LynxBaseUI
import com.lynx.tasm.behavior.ui.`UIGroup$$PropsSetter`
import java.lang.reflect.InvocationTargetException
import org.json.JSONException

class `LynxRevealInnerRight$$PropsSetter` : `UIGroup$$PropsSetter`() {
    @Throws(IllegalAccessException::class, InvocationTargetException::class, JSONException::class)
    override fun setProperty(ui: LynxBaseUI?, name: String?, value: StylesDiffMap?) {
        super.setProperty(ui, name, value)
    }
}
