/*
 * Bus service contract for saving device, user and install identifiers.
 */
package com.bytedance.upc.common.device

import com.ss.android.ug.bus.IUgBusService

/**
 * DeviceId Manager
 */
interface DeviceInfoStore: IUgBusService {

    fun save(deviceId: String?, userId: String?, installId: String?)

}
