// Stand-in for the ad Lynx SDK (view.LynxRootView): the frame an ad template is rendered in. Its builder makes a
// LynxView (the Lynx stand-in) with the template's modules, the page's bridge methods (reached through the "bridge"
// module's call) and the view client, and renders the template bytes with the init data at once.
package com.ss.android.ad.lynx.view;

import android.content.Context;
import android.widget.FrameLayout;

import com.bytedance.ies.xbridge.XBridgeMethod;
import com.bytedance.ies.xbridge.XBridgePlatformType;
import com.bytedance.ies.xbridge.bridgeInterfaces.XCoreBridgeMethod;
import com.bytedance.ies.xbridge.model.context.XContextProviderFactory;
import com.bytedance.ies.xbridge.utils.XReadableJSONUtils;
import com.lynx.jsbridge.LynxMethod;
import com.lynx.jsbridge.LynxModule;
import com.lynx.react.bridge.Callback;
import com.lynx.react.bridge.JavaOnlyMap;
import com.lynx.react.bridge.ReadableMap;
import com.lynx.tasm.LynxView;
import com.lynx.tasm.LynxViewBuilder;
import com.lynx.tasm.LynxViewClient;
import com.lynx.tasm.TemplateData;
import com.ss.android.ad.lynx.api.model.AdJs2NativeParams;
import com.ss.android.ad.lynx.api.model.ComponentInfo;
import com.ss.android.ad.lynx.api.model.TemplateDataInfo;

import java.util.HashMap;
import java.util.List;
import java.util.Map;

public class LynxRootView extends FrameLayout {
    private LynxView lynxView;

    public LynxRootView(Context context) {
        super(context);
    }

    public LynxView getLynxView() {
        return lynxView;
    }

    /** The "bridge" module: a page's call(name, params, callback) reaches the bridge method of that name. */
    public static class BridgeModule extends LynxModule {
        public BridgeModule(Context context, Object param) {
            super(context, param);
        }

        @LynxMethod
        @SuppressWarnings("unchecked")
        public void call(String name, ReadableMap params, final Callback callback) {
            XBridgeMethod method = ((Map<String, XBridgeMethod>) mParam).get(name);
            if (method == null) {
                if (callback != null) callback.invoke(JavaOnlyMap.from(answer(-2, "method not found: " + name)));
                return;
            }
            HashMap<String, Object> values = params == null ? new HashMap<>() : params.toHashMap();
            method.handle(XReadableJSONUtils.INSTANCE.mapToXReadableMap(values), new XBridgeMethod.Callback() {
                @Override
                public void invoke(Map<String, ?> data) {
                    if (callback != null) callback.invoke(JavaOnlyMap.from(data));
                }
            }, XBridgePlatformType.LYNX);
        }

        private static Map<String, Object> answer(int code, String msg) {
            Map<String, Object> map = new HashMap<>();
            map.put("code", code);
            map.put("msg", msg);
            return map;
        }
    }

    public static class Builder {
        private final Context context;
        private final LynxViewBuilder viewBuilder = new LynxViewBuilder();
        private final Map<String, XBridgeMethod> bridgeMethods = new HashMap<>();
        private LynxViewClient viewClient;
        private Map<String, ComponentInfo> componentInfoMap;
        private boolean disableComponentMemoryCache;

        public Builder(Context context) {
            this.context = context;
        }

        public Builder setViewClient(LynxViewClient client) {
            viewClient = client;
            return this;
        }

        public Builder registerModule(String name, Class<?> moduleClass, Object param) {
            viewBuilder.registerModule(name, moduleClass, param);
            return this;
        }

        /** Makes each bridge method once, with the context and the template's params reachable from it. */
        public Builder registerRifleMethods(List<? extends Class<? extends XCoreBridgeMethod>> methods, AdJs2NativeParams params) {
            XContextProviderFactory factory = new XContextProviderFactory();
            factory.registerWeakHolder(Context.class, context);
            if (params != null) factory.registerHolder(AdJs2NativeParams.class, params);
            for (Class<? extends XCoreBridgeMethod> cls : methods) {
                try {
                    XCoreBridgeMethod method = cls.getDeclaredConstructor().newInstance();
                    method.setProviderFactory(factory);
                    bridgeMethods.put(method.getName(), method);
                } catch (ReflectiveOperationException e) {
                    throw new IllegalStateException("bridge method without a no-arg constructor: " + cls, e);
                }
            }
            return this;
        }

        /** Dynamic components are not fetched here (no renderer); the map is kept. */
        public Builder setComponentInfoMap(Map<String, ComponentInfo> map) {
            componentInfoMap = map;
            return this;
        }

        public Builder setDisableComponentMemoryCache(boolean disable) {
            disableComponentMemoryCache = disable;
            return this;
        }

        /** Builds the view and renders the template; the client hears the load before this returns. */
        public LynxRootView build(TemplateDataInfo templateDataInfo, String initData, Map<String, ?> global) {
            viewBuilder.registerModule("bridge", BridgeModule.class, bridgeMethods);
            LynxRootView root = new LynxRootView(context);
            LynxView view = viewBuilder.build(context);
            if (viewClient != null) view.addLynxViewClient(viewClient);
            if (global != null) view.setGlobalProps(TemplateData.fromMap(global));
            root.lynxView = view;
            root.addView(view, new FrameLayout.LayoutParams(LayoutParams.MATCH_PARENT, LayoutParams.MATCH_PARENT));
            view.renderTemplateWithBaseUrl(templateDataInfo.getData(), initData, templateDataInfo.getUrl());
            return root;
        }
    }
}
