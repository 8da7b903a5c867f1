// Stand-in for the exciting-video SDK's clipboard dependency (com.ss.android.excitingvideo.privacy.IClipboardDepend).
package com.ss.android.excitingvideo.privacy

import android.content.Context

/** The host's privacy-checked way to put text on the clipboard. */
interface IClipboardDepend {
    fun setContentToClip(context: Context?, content: String?)
}
