// Stand-in for the Bullet hybrid-container SDK (com.bytedance.ies.bullet): every service registered in the ServiceCenter.
package com.bytedance.ies.bullet.service.base.api;

public interface IBulletService {
    /** The bid the service was bound under; set by ServiceCenter when it binds the service. */
    default void onRegister(String bid) {
    }
}
