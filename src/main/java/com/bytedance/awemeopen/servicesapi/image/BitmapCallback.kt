/*
 * Callback pair for an image load: a Bitmap on success, otherwise onFailure with no cause given.
 */
package com.bytedance.awemeopen.servicesapi.image

import android.graphics.Bitmap

interface BitmapCallback {
  fun onBitmapReady(bitmap: Bitmap)
  fun onFailure()
}
