/*
 * Adapts a Kotlin lambda to the engine's SeekCompletionListener, passing the seek result straight
 * through.
 */
package com.bytedance.ies.xelement.audiott

import com.ss.ttvideoengine.SeekCompletionListener

internal class SeekCompletionAdapter(val action: (success: Boolean) -> Unit) : SeekCompletionListener {


    override fun onCompletion(success: Boolean) {
        action(success)
    }

}
