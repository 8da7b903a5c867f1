/*
 * Routes a method name called from Lynx script to the matching method of an EmbeddedWebUI, passing
 * the params map and callback where that method takes them. Unknown names answer the callback with
 * code 3 and no result map, unlike the code 0 the shown UI methods send. Any exception from a
 * target is printed and rethrown as a RuntimeException carrying the method name.
 */
package com.ss.android.ad.lynx.components.embeddedweb;

import androidx.annotation.Keep;

import com.lynx.react.bridge.Callback;
import com.lynx.react.bridge.ReadableMap;
import com.lynx.tasm.behavior.utils.LynxUIMethodInvoker;

@Keep
public class LynxEmbeddedWebComponent$EmbeddedWebUI$$MethodInvoker
        implements LynxUIMethodInvoker<LynxEmbeddedWebComponent.EmbeddedWebUI> {
    @Override
    public void invoke(LynxEmbeddedWebComponent.EmbeddedWebUI targetRef, String methodName,
                       ReadableMap params, Callback callback) {
        try {
            switch (methodName) {
                case "canGoBack": {
                    targetRef.canGoBack(callback);
                    return;
                }
                case "goBack": {
                    targetRef.goBack(callback);
                    return;
                }
                case "reload": {
                    targetRef.reload(callback);
                    return;
                }
                case "sendEvent": {
                    targetRef.sendEvent(params, callback);
                    return;
                }
                case "boundingClientRect": {
                    targetRef.boundingClientRect(params, callback);
                    return;
                }
                case "requestUIInfo": {
                    targetRef.requestUIInfo(params, callback);
                    return;
                }
                case "scrollIntoView": {
                    // This method takes no callback, so the caller gets no reply.
                    targetRef.scrollIntoView(params);
                    return;
                }
                default: {
                    // Reached for any name not listed above.
                    callback.invoke(3);
                }
            }
        } catch (Exception e) {
            e.printStackTrace();
            // Wrapping keeps the method name in the message; the original exception text is
            // appended but not chained as the cause.
            throw new RuntimeException("invokeMethod error: " + methodName + "\n" + e.toString());
        }
    }
}
