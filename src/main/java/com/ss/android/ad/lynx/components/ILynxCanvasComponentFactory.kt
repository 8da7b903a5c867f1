/*
 * Creates a Lynx Behavior; the annotation names the implementing class, and @Keep stops shrinkers
 * from removing this interface.
 */
package com.ss.android.ad.lynx.components

import androidx.annotation.Keep
import com.bytedance.android.ad.rewarded.service.ReflectImpl
import com.lynx.tasm.behavior.Behavior

@ReflectImpl(implClassName =
    "com.bytedance.android.ad.reward.canvas.LynxCanvasComponentFactory"
)
@Keep
interface ILynxCanvasComponentFactory {

    fun create(): Behavior
}
