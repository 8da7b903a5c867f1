// Stand-in for the JsBridge SDK (com.bytedance.sdk.bridge): the "bridge" module of Lynx pages. A page's
// NativeModules.bridge.call(name, params, callback) runs the bridge method registered under that name
// (the same registry web pages use) and answers the callback with {code, msg, data}.
package com.bytedance.sdk.bridge.lynx;

import android.app.Activity;
import android.content.Context;
import android.content.ContextWrapper;

import com.bytedance.sdk.bridge.d;
import com.bytedance.sdk.bridge.model.BridgeResult;
import com.bytedance.sdk.bridge.model.IBridgeContext;
import com.lynx.jsbridge.LynxContextModule;
import com.lynx.jsbridge.LynxMethod;
import com.lynx.react.bridge.Callback;
import com.lynx.react.bridge.JavaOnlyMap;
import com.lynx.react.bridge.ReadableMap;
import com.lynx.tasm.behavior.LynxContext;

import org.json.JSONObject;

public class LynxDelegateBridgeModule extends LynxContextModule {

    public LynxDelegateBridgeModule(LynxContext context) {
        super(context);
    }

    public LynxDelegateBridgeModule(LynxContext context, Object param) {
        super(context, param);
    }

    private Activity activity() {
        Activity helper = LynxActivityHelper.getActivity();
        if (helper != null) return helper;
        Context context = mLynxContext;
        while (context instanceof ContextWrapper) {
            if (context instanceof Activity) return (Activity) context;
            context = ((ContextWrapper) context).getBaseContext();
        }
        return null;
    }

    @LynxMethod
    public void call(String func, ReadableMap params, final Callback callback) {
        JSONObject json = new JSONObject(params == null ? new java.util.HashMap<String, Object>() : params.toHashMap());
        d.a.call(func, json, new IBridgeContext() {
            @Override
            public Activity getActivity() {
                return activity();
            }

            @Override
            public void callback(BridgeResult result) {
                if (callback == null || result == null) return;
                JavaOnlyMap answer = new JavaOnlyMap();
                answer.putInt("code", result.getCode());
                answer.putString("msg", result.getMessage());
                answer.put("data", result.getData() == null ? null : result.getData().toString());
                callback.invoke(answer);
            }
        });
    }
}
