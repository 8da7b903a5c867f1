// Stand-in for the ad Lynx SDK (module.js2native.AdJs2NativeModule): the "AdLynxBridge" module of an ad template;
// each call is handed to the host's IJs2NativeListener of the template's params, named as the listener names it.
package com.ss.android.ad.lynx.module.js2native;

import android.content.Context;

import com.bytedance.ies.xbridge.utils.XReadableJSONUtils;
import com.lynx.jsbridge.LynxMethod;
import com.lynx.jsbridge.LynxModule;
import com.lynx.react.bridge.Callback;
import com.lynx.react.bridge.ReadableMap;
import com.ss.android.ad.lynx.api.IJs2NativeListener;
import com.ss.android.ad.lynx.api.model.AdJs2NativeParams;

import org.json.JSONObject;

import java.util.HashMap;

/**
 * Each method looks up the IJs2NativeListener through mParam, which must be an AdJs2NativeParams
 * with a js2native model; without one the call does nothing, except getStorage, which still
 * answers its callback with null. Page data is passed on as a JSON object, which is empty when the
 * page sent none, and track always passes false.
 */
public class AdJs2NativeModule extends LynxModule {
    public AdJs2NativeModule(Context context, Object param) {
        super(context, param);
    }

    private AdJs2NativeParams params() {
        return mParam instanceof AdJs2NativeParams ? (AdJs2NativeParams) mParam : null;
    }

    private IJs2NativeListener listener() {
        AdJs2NativeParams params = params();
        return params == null || params.getJs2NativeModel() == null ? null : params.getJs2NativeModel().getJs2NativeListener();
    }

    private static JSONObject json(ReadableMap map) {
        return XReadableJSONUtils.INSTANCE.mapToJSONObject(map == null ? new HashMap<>() : map.toHashMap());
    }

    @LynxMethod
    public void notifyStatus(ReadableMap data) {
        IJs2NativeListener listener = listener();
        if (listener != null) listener.notifyStatus(mContext, json(data), params());
    }

    @LynxMethod
    public void openLink(ReadableMap data) {
        IJs2NativeListener listener = listener();
        if (listener != null) listener.openLink(mContext, json(data), params());
    }

    @LynxMethod
    public void track(ReadableMap data) {
        IJs2NativeListener listener = listener();
        if (listener != null) listener.track(mContext, false, json(data), params());
    }

    @LynxMethod
    public void setStorage(ReadableMap data) {
        IJs2NativeListener listener = listener();
        if (listener != null) listener.setStorage(mContext, json(data), params());
    }

    @LynxMethod
    public void getStorage(String key, Callback callback) {
        IJs2NativeListener listener = listener();
        String value = listener == null ? null : listener.getStorage(mContext, key, params());
        if (callback != null) callback.invoke(value);
    }

    @LynxMethod
    public void changeRewardVideo() {
        IJs2NativeListener listener = listener();
        if (listener != null) listener.changeRewardVideo(params());
    }

    @LynxMethod
    public void nextRewardVideo() {
        IJs2NativeListener listener = listener();
        if (listener != null) listener.nextRewardVideo(params());
    }

    /** The template asks to close: the listener removes it with the model's close listener. */
    @LynxMethod
    public void close() {
        IJs2NativeListener listener = listener();
        AdJs2NativeParams params = params();
        if (listener != null) listener.remove(mContext, params.getJs2NativeModel().getCloseListener(), params);
    }
}
