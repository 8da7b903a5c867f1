// Stand-in for the Bullet hybrid-container SDK (com.bytedance.ies.bullet): told when a container was rendered ahead of being shown.
package com.bytedance.ies.bullet.service.base;

public interface IPreRenderCallback {
    default void onSuccess(Object container) {
    }

    default void onFail(Throwable throwable) {
    }
}
