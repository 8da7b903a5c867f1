/*
 * Declares a releasable generic bridge method that has its own access levels.
 */
package com.bytedance.ies.bullet.service.base.bridge

import com.bytedance.ies.bullet.service.base.IReleasable

interface IStateBridgeMethod : IReleasable, IGenericBridgeMethod {

    /**
     * This enum is a separate type from IBridgeMethod.Access even though the constants match, so a
     * value of one cannot stand in for the other.
     */
    enum class Access {
        PUBLIC, PRIVATE, PROTECT,
        SECURE
    }

    companion object StateCompanion {

    }
}
