package com.bytedance.awemeopen.servicesapi.image

/** The outcome of one image load. */
interface ImageResultCallback {
    fun onSuccess()
    fun onFailure(e: Exception)
}
