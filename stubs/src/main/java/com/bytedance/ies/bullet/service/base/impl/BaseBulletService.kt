// Stand-in for the Bullet hybrid-container SDK (com.bytedance.ies.bullet): base class of the container's services; remembers the bid it was bound under.
package com.bytedance.ies.bullet.service.base.impl

import com.bytedance.ies.bullet.service.base.api.IBulletService

open class BaseBulletService : IBulletService {
    private var boundBid: String = ServiceCenter.DEFAULT_BID

    /** The bid this service was registered under; services of one kit override it with their kit's bid. */
    open fun getBid(): String = boundBid

    override fun onRegister(bid: String) {
        this.boundBid = bid
    }
}
