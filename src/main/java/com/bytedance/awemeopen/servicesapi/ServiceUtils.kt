package com.bytedance.awemeopen.servicesapi

import com.bytedance.bdp.bdpbase.manager.BdpManager
import com.bytedance.bdp.bdpbase.service.IBdpService

object ServiceUtils {
    fun <T : IBdpService> getService(clazz: Class<T>): T {
        // The result is declared as non-null T, whereas ToastUtils handles a null service lookup.
        return BdpManager.getInst().getService(clazz)
    }
}
