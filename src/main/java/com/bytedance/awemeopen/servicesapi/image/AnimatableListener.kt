/*
 * Callback that receives an Animatable once it is ready to be driven.
 */
package com.bytedance.awemeopen.servicesapi.image

import android.graphics.drawable.Animatable

interface AnimatableListener {
  fun onAnimatableReady(animatable: Animatable)
}
