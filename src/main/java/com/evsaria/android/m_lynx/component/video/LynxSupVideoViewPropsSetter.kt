/*
 * Applies Lynx properties to a LynxSupVideoView by key, calling the setter for each of its six
 * props and passing every other key to the UISimpleView setter. Boolean and integer props that are
 * null in the diff are passed as null, which the setters turn into false or 0, while string and
 * dynamic values pass through unchanged.
 */
package com.evsaria.android.m_lynx.component.video

import com.lynx.tasm.behavior.StylesDiffMap
import com.lynx.tasm.behavior.ui.LynxBaseUI
import com.lynx.tasm.behavior.ui.view.`UISimpleView$$PropsSetter`

class `LynxSupVideoView$$PropsSetter` : `UISimpleView$$PropsSetter`() {
    override fun setProperty(ui: LynxBaseUI, key: String, props: StylesDiffMap) {
        val view = ui as LynxSupVideoView

        when (key) {
            "video_id" -> view.setVideoId(props.getString(key))
            "duration" -> view.setDuration(props.getDynamic(key))
            "intercept_full_screen" -> view.setInterceptFullScreen(
                if (!props.isNull(key)) props.getBoolean(key, false) else null
            )
            "video_width" -> view.setVideoWidth(
                if (!props.isNull(key)) props.getInt(key, 0) else null
            )
            "video_height" -> view.setVideoHeight(
                if (!props.isNull(key)) props.getInt(key, 0) else null
            )
            "cover_image" -> view.setCoverImage(props.getString(key))
            else -> super.setProperty(ui, key, props)
        }
    }
}
