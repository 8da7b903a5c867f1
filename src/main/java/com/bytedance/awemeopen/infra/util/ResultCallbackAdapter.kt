/*
 * Adapts a three-argument lambda to ActivityResultHelper.ResultCallback, passing requestCode,
 * resultCode and data through unchanged.
 */
package com.bytedance.awemeopen.infra.util

import android.content.Intent

class ResultCallbackAdapter(
    private val callback: (requestCode: Int, resultCode: Int, data: Intent?) -> Unit
) : ActivityResultHelper.ResultCallback {
    override fun onResult(requestCode: Int, resultCode: Int, data: Intent?) {
        callback.invoke(requestCode, resultCode, data)
    }

}
