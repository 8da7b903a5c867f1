/*
 * Single-method callback that receives an Int progress value; nothing here limits its range.
 */
package com.bytedance.awemeopen.export.api.callback

interface ProgressListener {
    fun onProgress(progress: Int)
}
