/*
 * Lists the pendant operations: building its view in a parent, showing, hiding, releasing, setting
 * text and color, and tracking shows and clicks.
 */
package com.bytedance.awemeopen.pendant.serviceapi

import android.view.View
import android.view.ViewGroup
import androidx.lifecycle.LifecycleOwner

interface PendantController {

    fun createView(parent: ViewGroup, lifecycleOwner: LifecycleOwner?): View?

    fun show()

    fun hide()

    fun release()

    fun trackShow(label: String)

    fun trackClick(label: String)

    fun setText(text: String)

    fun setTextWithColor(text: String, color: Int?)
}
