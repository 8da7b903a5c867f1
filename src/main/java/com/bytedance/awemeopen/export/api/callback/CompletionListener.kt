/*
 * Single-method callback that receives a nullable ResultData, so implementers must handle null.
 */
package com.bytedance.awemeopen.export.api.callback

interface CompletionListener {
    fun onComplete(resultData: ResultData?)
}
