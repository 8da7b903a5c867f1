// Stand-in for the Bullet hybrid-container SDK (com.bytedance.ies.bullet): the view a container's kit (web or Lynx) shows its page in.
package com.bytedance.ies.bullet.service.base;

import android.view.View;

import com.bytedance.ies.bullet.service.base.utils.KitType;

public interface IKitViewService extends IReleasable {
    KitType getKitType();

    View realView();

    default void onShow() {
    }

    default void onHide() {
    }

    default void sendEvent(String eventName, Object params) {
    }
}
