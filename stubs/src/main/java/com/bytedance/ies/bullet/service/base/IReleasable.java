// Stand-in for the Bullet hybrid-container SDK (com.bytedance.ies.bullet): a service or bridge method that can free what it holds.
package com.bytedance.ies.bullet.service.base;

public interface IReleasable {
    default void release() {
    }
}
