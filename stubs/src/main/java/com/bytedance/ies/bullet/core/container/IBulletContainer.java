// Stand-in for the Bullet hybrid-container SDK (com.bytedance.ies.bullet): a container showing one page.
package com.bytedance.ies.bullet.core.container;

import android.net.Uri;
import android.os.Bundle;
import android.view.View;

import com.bytedance.ies.bullet.core.IBulletLifeCycle;
import com.bytedance.ies.bullet.core.kit.bridge.IEvent;
import com.bytedance.ies.bullet.core.model.context.ContextProviderFactory;
import com.bytedance.ies.bullet.service.base.IKitViewService;
import com.bytedance.ies.bullet.service.base.api.IBulletService;
import com.bytedance.ies.bullet.service.schema.ISchemaModel;
import com.bytedance.ies.bullet.service.schema.SchemaModelUnion;

import org.json.JSONObject;

import java.util.List;

public interface IBulletContainer {
    void onEvent(IEvent event);

    String getSessionId();

    SchemaModelUnion getSchemaModelUnion();

    /** The schema models the container would load the uri with (the bundle's values included). */
    <T extends ISchemaModel> SchemaModelUnion getSchemaModelUnionBeforeLoad(Uri uri, Bundle bundle, Class<T> type);

    void setLoadingView(View loadingView, int gravity, int marginLeft, int marginTop, int marginRight, int marginBottom);

    void loadUri(Uri uri, Bundle bundle, IBulletLifeCycle cycle);

    void reLoadUri();

    void release();

    /** Subscribes the page to the host events of the names, with one params object each. */
    void addEventObserver(String actionType, List<String> names, List<JSONObject> params);

    void bind(String bid);

    <T extends IBulletService> T getBulletService(Class<T> clazz);

    void reload(ContextProviderFactory contextProviderFactory, IBulletLifeCycle cycle);

    boolean goBack();

    boolean goForward();

    <T extends ISchemaModel> T extraSchemaModelOfType(Class<T> type);

    /** The uri of the load under way (null when none is). */
    Uri getProcessingUri();

    Uri getCurrentUri();

    IKitViewService getKitView();

    ContextProviderFactory getProviderFactory();
}
