// Stand-in for the Bullet hybrid-container SDK (com.bytedance.ies.bullet): thrown by a client delegate to hand the callback back to the next handler.
package com.bytedance.ies.bullet.service.base

open class YieldError(message: String? = null) : Throwable(message)
