/*
 * Fetches IBdpService implementations from the BdpManager singleton; every variant ends in
 * getService(Class).
 */
package com.bytedance.awemeopen.servicesapi

import com.bytedance.bdp.bdpbase.manager.BdpManager
import com.bytedance.bdp.bdpbase.service.IBdpService

object ServiceUtils {
    fun <T : IBdpService> getService(clazz: Class<T>): T {
        return BdpManager.getInst().getService(clazz)
    }

    /** The other forms callers write for getService. */
    fun <T : IBdpService> getService5(clazz: Class<T>): T = getService(clazz)
    /**
     * Reified forms take T from the call site, so callers write getService<T>() without a class
     * argument.
     */
    inline fun <reified T : IBdpService> getService(): T = getService(T::class.java)
    inline fun <reified T : IBdpService> autoService(): T = getService(T::class.java)
    inline fun <reified T : IBdpService> getBdpService(): T = getService(T::class.java)
}
