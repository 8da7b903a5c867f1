/*
 * Pairs enter and exit animation resources, by default sliding in and out on the right.
 */
package com.bytedance.awemeopen.export.api.pagetransition

import androidx.annotation.AnimRes
import androidx.annotation.Keep
import com.bytedance.awemeopen.export.api.R

@Keep
data class AosPageTransition(
    @AnimRes val enterAnim: Int = R.anim.aos_slide_in_right,
    @AnimRes val exitAnim: Int = R.anim.aos_slide_out_right
)
