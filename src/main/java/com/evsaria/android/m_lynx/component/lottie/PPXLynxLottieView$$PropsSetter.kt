/*
 * Maps Lynx prop names to PPXLynxLottieView setters. Five names are handled here: autoplay and
 * loop are read as nullable booleans, and src, imageAssetsFolder and useHardwareAcceleration are
 * passed on as Dynamic. Any other name goes to the inherited LynxUI setter.
 */
package com.evsaria.android.m_lynx.component.lottie

import com.bytedance.hotfix.PatchProxy
import com.bytedance.hotfix.base.ChangeQuickRedirect
import com.lynx.tasm.behavior.StylesDiffMap
import com.lynx.tasm.behavior.ui.LynxBaseUI
import com.lynx.tasm.behavior.ui.`LynxUI$$PropsSetter`
import java.lang.reflect.InvocationTargetException
import org.json.JSONException

open class `PPXLynxLottieView$$PropsSetter` : `LynxUI$$PropsSetter`() {

    companion object{
        @JvmField var changeQuickRedirect : ChangeQuickRedirect? = null
    }

    @Throws(IllegalAccessException::class, InvocationTargetException::class, JSONException::class)
    override fun setProperty(ui: LynxBaseUI?, name: String?, props: StylesDiffMap?) {
        if (PatchProxy.proxy(arrayOf(ui, name, props), this, changeQuickRedirect, false, 15300).isSupported) {
            return
        }
        // The unchecked cast throws ClassCastException if ui is not a PPXLynxLottieView.
        val lottie = ui as PPXLynxLottieView
        // For autoplay and loop, a prop explicitly set to null passes null instead of a boolean.
        // For example, autoplay null reaches setAutoPlay as null, which becomes false and cancels
        // the animation.
        when (name!!) {
            "autoplay" -> lottie.setAutoPlay(if (!props!!.isNull(name)) { props.getBoolean(name, false) } else null)
            "imageAssetsFolder" -> lottie.setImageAssetFolder(props!!.getDynamic(name))
            "loop" -> lottie.setLoop(if (!props!!.isNull(name)) { props.getBoolean(name, false) } else null)
            "src" -> lottie.setSrc(props!!.getDynamic(name))
            "useHardwareAcceleration" -> lottie.setUseHardwareAcceleration(props!!.getDynamic(name))
            else -> super.setProperty(ui, name, props)
        }
    }
}
