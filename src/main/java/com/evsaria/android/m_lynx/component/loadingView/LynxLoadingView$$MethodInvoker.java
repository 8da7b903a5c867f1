/*
 * Dispatches UI method calls made from Lynx to a LynxLoadingView by name, passing the parameters
 * and callback through unchanged. A name that is not in the switch is answered by invoking the
 * callback with 3 instead of throwing.
 */
package com.evsaria.android.m_lynx.component.loadingView;

import androidx.annotation.Keep;

import com.bytedance.hotfix.PatchProxy;
import com.bytedance.hotfix.base.ChangeQuickRedirect;
import com.lynx.react.bridge.Callback;
import com.lynx.react.bridge.ReadableMap;
import com.lynx.tasm.behavior.utils.LynxUIMethodInvoker;

@Keep
public class LynxLoadingView$$MethodInvoker implements LynxUIMethodInvoker<LynxLoadingView> {

    public static ChangeQuickRedirect changeQuickRedirect;

    @Override
    public void invoke(LynxLoadingView object, String method, ReadableMap params, Callback callback) {
        if (PatchProxy.proxy(new Object[]{object, method, params, callback}, this, changeQuickRedirect, false, 15287).isSupported) {
            return;
        }

        boolean methodFound = true;
        switch (method) {
            case "takeScreenshot": {
                object.takeScreenshot(params, callback);
                break;
            }
            case "boundingClientRect": {
                object.boundingClientRect(params, callback);
                break;
            }
            case "requestUIInfo": {
                object.requestUIInfo(params, callback);
                break;
            }
            case "scrollIntoView": {
                // scrollIntoView receives no callback, so this dispatcher never invokes the
                // caller's callback for it.
                object.scrollIntoView(params);
                break;
            }
            case "requestAccessibilityFocus": {
                object.requestAccessibilityFocus(params, callback);
                break;
            }
            case "fetchAccessibilityTargets": {
                object.fetchAccessibilityTargets(params, callback);
                break;
            }
            case "innerText": {
                object.innerText(params, callback);
                break;
            }
            // Only this branch clears the flag; every recognised name leaves the callback to the
            // target method.
            default: {
                methodFound = false;
            }
        }
        if (!methodFound) {
            callback.invoke(3);
        }
    }
}
