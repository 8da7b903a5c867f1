/*
 * Declares the service, registered through the BdpService annotation, that supplies a
 * PendantController for pendant views.
 */
package com.bytedance.awemeopen.pendant.serviceapi

import com.bytedance.bdp.bdpbase.annotation.BdpService
import com.bytedance.bdp.bdpbase.service.IBdpService

@BdpService(
    owner = "jdoe",
    category = "挂件",
    desc = "",
    title = "挂件",
    since = "1.1.5"
)
interface AoPendantService : IBdpService {

    fun getPendantController(): PendantController

}
