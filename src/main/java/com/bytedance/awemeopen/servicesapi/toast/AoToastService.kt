package com.bytedance.awemeopen.servicesapi.toast

import android.content.Context
import com.bytedance.bdp.bdpbase.service.IBdpService

/** Shows the SDK's toasts in the host's style. */
interface AoToastService : IBdpService {
    fun showToast(context: Context?, message: String?, duration: Int)
}
