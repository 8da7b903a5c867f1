/*
 * Supplies one AoAnimationService, looked up through ServiceUtils on first access and then reused.
 */
package com.bytedance.awemeopen.infra.base.anim.lottie

import com.bytedance.awemeopen.servicesapi.ServiceUtils
import com.bytedance.awemeopen.servicesapi.ui.AoAnimationService

object AoAnimServiceHolder {
    val aoAnimService: AoAnimationService by lazy {
        ServiceUtils.getService(AoAnimationService::class.java)
    }
}
