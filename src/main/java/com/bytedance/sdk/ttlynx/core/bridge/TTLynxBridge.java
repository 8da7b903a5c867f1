/*
 * Exposes three methods to Lynx script under the module name TTLynxBridge. Two forward events to
 * the shared ActionRegistry, and one passes analytics events to the event reporter from
 * TtLynxServices.
 */
package com.bytedance.sdk.ttlynx.core.bridge;

import android.content.Context;
import android.os.Handler;
import android.os.Looper;
import android.text.TextUtils;

import com.bytedance.sdk.ttlynx.core.action.ActionRegistry;
import com.bytedance.sdk.ttlynx.core.TtLynxServices;
import com.lynx.jsbridge.LynxMethod;
import com.lynx.jsbridge.LynxModule;

import org.json.JSONObject;

public class TTLynxBridge extends LynxModule {
    public static final String NAME = "TTLynxBridge";

    private Handler mMainHandler;

    public TTLynxBridge(Context context) {
        super(context);
        mMainHandler = new Handler(Looper.getMainLooper());
    }

    @LynxMethod
    public void dispatchEvent(final String eventName, final String params, final String templateId) {
       // Returns at once; the dispatch runs later on the main looper, with the fixed tag
       // template_common_click and nulls for the other arguments.
       mMainHandler.post(new Runnable() {

         @Override
         public void run() {
             ActionRegistry.INSTANCE.dispatchEvent(eventName, null, params, "template_common_click", null, templateId);
         }
       });
    }

    //返回String类型
    @LynxMethod
    public String dispatchEventForResult(final String eventName, final String params, final String templateId) {
        // Unlike dispatchEvent, this runs on the calling thread so the String result can be
        // returned directly.
        return ActionRegistry.INSTANCE.dispatchEventForResult(eventName, params, templateId);
    }


    @LynxMethod
    public void onEventV3(String event, String params) {
        // Empty event names are dropped, and any failure, such as params that do not parse as a
        // JSON object, is swallowed, so this never throws.
        try {
            if (!TextUtils.isEmpty(event)) {
                TtLynxServices.eventReporter().onEventV3(event, new JSONObject(params));
            }
        } catch (Throwable ignore) {
        }
    }
}
