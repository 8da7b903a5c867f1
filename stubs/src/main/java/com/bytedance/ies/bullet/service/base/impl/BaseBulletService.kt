// Stand-in for the Bullet hybrid-container SDK (com.bytedance.ies.bullet): base class of the container's services; remembers the bid it was bound under.
package com.bytedance.ies.bullet.service.base.impl

import com.bytedance.ies.bullet.service.base.api.IBulletService

open class BaseBulletService : IBulletService {
    var bid: String = ServiceCenter.DEFAULT_BID
        private set

    override fun onRegister(bid: String) {
        this.bid = bid
    }
}
