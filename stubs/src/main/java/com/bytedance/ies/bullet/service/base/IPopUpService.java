// Stand-in for the Bullet hybrid-container SDK (com.bytedance.ies.bullet): the service type IPopUpService, looked up by class in the ServiceCenter:
// shows a popup for a schema, dismisses one by container id, lists the open ones (none unless the service overrides them).
package com.bytedance.ies.bullet.service.base;

import android.content.Context;
import android.net.Uri;

import com.bytedance.ies.bullet.service.base.api.IBulletService;
import com.bytedance.ies.bullet.service.base.api.UIShowConfig;

import java.util.List;

public interface IPopUpService extends IBulletService {
    default IPopupConfig getPopupConfig() {
        return null;
    }

    /** False when no popup has this container id. */
    default boolean dismiss(String containerId) {
        return false;
    }

    /** The open popups, oldest first. */
    default List<IRouterAbilityProvider> getPopupStack() {
        return java.util.Collections.emptyList();
    }

    /** True when the request was taken (a popup may show later); a service that shows none answers false. */
    default boolean show(Context context, Uri schema, UIShowConfig config) {
        return false;
    }
}
