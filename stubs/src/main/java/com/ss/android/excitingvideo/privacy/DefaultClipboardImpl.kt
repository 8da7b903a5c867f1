// Stand-in for the exciting-video SDK's default clipboard access (com.ss.android.excitingvideo.privacy.DefaultClipboardImpl).
package com.ss.android.excitingvideo.privacy

import android.content.ClipData
import android.content.ClipboardManager
import android.content.Context

/** Puts the text on the system clipboard as a plain-text clip. */
class DefaultClipboardImpl : IClipboardDepend {
    override fun setContentToClip(context: Context?, content: String?) {
        val manager = context?.getSystemService(Context.CLIPBOARD_SERVICE) as? ClipboardManager ?: return
        manager.setPrimaryClip(ClipData.newPlainText("content", content ?: ""))
    }
}
