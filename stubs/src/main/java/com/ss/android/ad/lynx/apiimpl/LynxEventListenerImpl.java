// Stand-in for the ad Lynx SDK (apiimpl.LynxEventListenerImpl): native events sent into a shown template as Lynx global events.
package com.ss.android.ad.lynx.apiimpl;

import com.bytedance.ies.xbridge.utils.XReadableJSONUtils;
import com.lynx.react.bridge.JavaOnlyArray;
import com.lynx.react.bridge.JavaOnlyMap;
import com.lynx.tasm.LynxView;
import com.ss.android.ad.lynx.api.ILynxEventListener;

import org.json.JSONObject;

public class LynxEventListenerImpl implements ILynxEventListener {
    private final LynxView lynxView;

    public LynxEventListenerImpl(LynxView lynxView) {
        this.lynxView = lynxView;
    }

    /** The event goes to the page with its params as one map argument; nothing is sent without a view. */
    @Override
    public void sendGlobalEvent(String eventName, JSONObject params) {
        if (lynxView == null) {
            return;
        }
        JavaOnlyMap map = JavaOnlyMap.from(XReadableJSONUtils.INSTANCE.jsonObjectToMap(params == null ? new JSONObject() : params));
        lynxView.sendGlobalEvent(eventName, JavaOnlyArray.of(map));
    }
}
