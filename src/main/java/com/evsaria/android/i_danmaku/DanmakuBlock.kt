/*
 * Paired show and dismiss calls. IDanmakuService creates these blocks and opens input dialogs for
 * them.
 */
package com.evsaria.android.i_danmaku

interface DanmakuBlock {
    fun show()

    fun dismiss()
}
