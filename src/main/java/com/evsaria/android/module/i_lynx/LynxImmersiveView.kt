/*
 * Wraps an immersive ad template view: binding an ad model with template data and an action
 * callback, updating data, tracking progress, position, index and offset, and entering or exiting.
 */
package com.evsaria.android.module.i_lynx

import android.view.View
import com.lynx.tasm.TemplateData
import org.json.JSONException

interface LynxImmersiveView {
    fun getView(): View

    fun getContainerView(): View?

    fun bindTemplate(adModel: Any, template: TemplateData, callback: LynxAdActionCallback)

    fun updateTemplateData(map: Map<String, Any?>)

    fun bindListener(listener: Any?, action: LynxAdActionCallback)

    fun onProgress(duration: Long, position: Double)

    fun setPosition(position: Int)

    fun setIndex(index: Int)

    @Throws(JSONException::class)
    fun onEnter()

    @Throws(JSONException::class)
    fun onExit()

    fun setOffset(offset: Int)
}
