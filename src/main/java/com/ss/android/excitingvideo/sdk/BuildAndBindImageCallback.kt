/*
 * Image load callback that ignores both the success and the failure results.
 */
package com.ss.android.excitingvideo.sdk

import com.ss.android.excitingvideo.ImageLoadCallback

internal class BuildAndBindImageCallback : ImageLoadCallback {
    override fun onSuccess() {

    }

    override fun onFail() {

    }
}
