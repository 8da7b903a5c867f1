/*
 * Maps each Lynx prop name of the ad action button to its setter on LynxAdActionButton, reading
 * the value from the style diff map as the type that setter takes. Any name it does not know falls
 * through to the base LynxUI props setter, so shared props keep working.
 */
package com.evsaria.android.m_lynx.component.adactionbutton

import com.lynx.tasm.behavior.StylesDiffMap
import com.lynx.tasm.behavior.ui.LynxBaseUI
import com.lynx.tasm.behavior.ui.`LynxUI$$PropsSetter`

class `LynxAdActionButton$$PropsSetter`:`LynxUI$$PropsSetter`() {
    override fun setProperty(ui: LynxBaseUI?, name: String?, styles: StylesDiffMap) {
        // The cast requires the UI to be a LynxAdActionButton; any other type throws
        // ClassCastException.
        val view = ui as LynxAdActionButton
        when (name) {
            "bgActive" -> {
                view.setBgActive(styles.getBoolean(name, false))
            }

            "bgColor" -> {
                view.setBgColor(styles?.getString(name))
            }

            "buttonText" -> {
                view.setButtonText(styles?.getString(name))
            }

            "buttonTextColor" -> {
                view.setButtonTextColor(styles?.getString(name))
            }

            "bgVisible" -> {
                view.setBgVisible(styles?.run {
                    // A null prop is passed on as null rather than false; setBgVisible hides the
                    // background label in both cases.
                    if (isNull(name)) null else getBoolean(name, false)
                })
            }

            "buttonType" -> {
                view.setType(styles?.getString(name))
            }

            "enableProgress" -> {
                view.setEnableProgress(styles?.run {
                    // A null prop stays null, so setEnableProgress keeps its stored flag while
                    // switching progress off on the layout.
                    if (isNull(name)) null else getBoolean(name, false)
                })
            }

            "progress" -> {
                view.setProgress(styles?.getString(name))
            }

            "percent" -> {
                // A missing percent reads as 0, which setPercent accepts, animating the bar to
                // empty.
                view.setPercent(styles.getInt(name, 0))
            }

            "progressBgColor" -> {
                view.setProgressBgColor(styles?.getString(name))
            }

            "reverseColor" -> {
                view.setReverseColor(styles?.getString(name))
            }

            else -> {
                super.setProperty(ui, name, styles)
            }
        }
    }
}
