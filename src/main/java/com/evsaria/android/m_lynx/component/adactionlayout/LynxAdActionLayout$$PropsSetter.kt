/*
 * Applies changed Lynx props to a LynxAdActionLayout by name. Each value is read from the
 * StylesDiffMap in the type its setter takes, and any name not listed here is handed to the base
 * LynxUI props setter.
 */
package com.evsaria.android.m_lynx.component.adactionlayout

import com.lynx.tasm.behavior.StylesDiffMap
import com.lynx.tasm.behavior.ui.LynxBaseUI
import com.lynx.tasm.behavior.ui.`LynxUI$$PropsSetter`

class `LynxAdActionLayout$$PropsSetter` : `LynxUI$$PropsSetter`() {

    override fun setProperty(ui: LynxBaseUI?, name: String?, value: StylesDiffMap) {
        // The cast throws for any UI that is not a LynxAdActionLayout, so this setter has to be
        // paired only with that component.
        ui as LynxAdActionLayout
        when (name) {
            "bgColor" -> ui.setBgColor(value.getString(name))
            "bgVisible" -> ui.setBgVisible(if (!value.isNull(name)) value.getBoolean(name, false) else null)
            "buttonText"-> ui.setButtonText(value.getString(name))
            "buttonTextColor" -> ui.setButtonTextColor(value.getString(name))
            "buttonType" -> ui.setType(value.getString(name))
            "colorFilter" -> ui.setColorFilter(value.getString(name))
            "enableProgress" -> ui.setEnableProgress(if (!value.isNull(name)) value.getBoolean(name, false) else null)
            "iconVisible" -> ui.setIconVisible(if (!value.isNull(name)) value.getBoolean(name, false) else null)
            "percent" -> ui.setPercent(value.getInt(name, 0))
            "progress" -> ui.setProgress(value.getString(name))
            "progressBgColor" -> ui.setProgressBgColor(value.getString(name))
            "progressColor" -> ui.setProgressColor(value.getString(name))
            "reverseColor" -> ui.setReverseColor(value.getString(name))
            "themeColor" -> ui.setThemeColor(value.getString(name))
            "typeface" -> ui.setTypeface(if (!value.isNull(name)) value.getInt(name, 0) else null)
            else -> super.setProperty(ui, name, value)
        }
    }
}
