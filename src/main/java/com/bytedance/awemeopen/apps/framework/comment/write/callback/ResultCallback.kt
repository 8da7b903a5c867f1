/*
 * Single-method callback that receives a Sticker result, which may be null.
 */
package com.bytedance.awemeopen.apps.framework.comment.write.callback

import com.bytedance.awemeopen.bizmodels.sticker.Sticker

interface ResultCallback {
    fun onResult(sticker: Sticker?)
}
