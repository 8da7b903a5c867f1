/*
 * Single-method callback that is passed an Int index through onIndexChanged.
 */
package com.bytedance.awemeopen.export.api.callback

interface IndexListener {
    fun onIndexChanged(index: Int)
}
