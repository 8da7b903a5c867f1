/*
 * Declares a bullet service that calls a named method of a named class on a target and returns the
 * results as a list.
 */
package com.bytedance.ies.bullet.service.base.bridge

import com.bytedance.ies.bullet.service.base.api.IBulletService

interface BridgeCaller : IBulletService {
    fun invoke(target: Any?, className: String, methodName: String, arguments: String): List<Any>
}
